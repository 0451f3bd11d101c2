// Stand-in for the arity expression library's Symbols (not on Maven Central), with the one
// member the calculator calls. The evaluation is handed on to javaluator's DoubleEvaluator;
// what it cannot evaluate throws SyntaxException. Division by zero gives Infinity.
package org.javia.arity;

import com.fathzer.soft.javaluator.DoubleEvaluator;

public class Symbols {

	private final DoubleEvaluator evaluator = new DoubleEvaluator();

	public double eval(String expression) throws SyntaxException {
		try {
			return evaluator.evaluate(expression);
		} catch (IllegalArgumentException e) {
			throw new SyntaxException(e.getMessage());
		}
	}
}
