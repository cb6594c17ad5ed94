/* Stand-in for the obfuscated crash-reporting kit the splash hands to b.a.a.a.f: a service that is
   not rebuilt here, so the kit carries nothing. */
package com.a.a;

public class a_2 {
}
