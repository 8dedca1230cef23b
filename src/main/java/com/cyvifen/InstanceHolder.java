/*
 * Holds only a public static instance field, null until something assigns it.
 */
package com.cyvifen;

public class InstanceHolder {
    public static InstanceHolder instance;

}
