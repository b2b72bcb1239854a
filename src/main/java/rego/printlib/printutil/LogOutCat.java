/*
 * Declares an empty public class in the print utility package.
 */
package rego.printlib.printutil;

public class LogOutCat {
}
