/*
 * Declares an enum with no constants: the lone semicolon ends an empty constant list.
 */
package pk.com.renrovio.uwatch.constant;

public enum DrawerItems {
    ;
}
