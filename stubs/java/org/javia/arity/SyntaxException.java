// Stand-in for the arity expression library's exception (not on Maven Central): thrown by
// Symbols.eval for an expression that cannot be evaluated.
package org.javia.arity;

public class SyntaxException extends Exception {

	public SyntaxException(String message) {
		super(message);
	}
}
