/*
 * A generic callback that receives one object of its type.
 */
package com.ralsavia.reader.model;

public interface Callback<TypeOfObject> {

    public void accept(TypeOfObject object);

}
