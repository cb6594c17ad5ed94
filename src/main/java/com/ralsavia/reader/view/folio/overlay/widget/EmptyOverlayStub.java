/*
 * An empty package-private class declaring no fields, methods or constructors.
 */
package com.ralsavia.reader.view.folio.overlay.widget;

class EmptyOverlayStub {
}
