/*
 * Final, empty class: it declares no fields, constructors or methods.
 */
package pk.com.renrovio.uwatch.networkhelper;

public final class ErrorHandlingCallAdapter {
}
