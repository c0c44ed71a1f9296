/*
 * Checks membership values before training, after training on three points, and after retraining
 * on identical points.
 */
package fusion.manager.aggregation;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class UnimodalPotentialFunctionTest {

	@Test
	public void membershipValuesOnKnownData() {
		UnimodalPotentialFunction f = new UnimodalPotentialFunction();
		assertEquals(-1, f.computeMembershipValue(4), 0);
		f.train(Arrays.asList(2.0, 4.0, 6.0)); // S = 4, C = 1.5 * (6 - 2) = 6
		// A point at distance C from S (10 is 6 from 4) gets 0.5, and the centre gets 1.
		assertEquals(0.5, f.computeMembershipValue(10), 1e-12);
		assertEquals(1, f.computeMembershipValue(4), 1e-12);
		// Retraining replaces the earlier fit.
		f.train(Arrays.asList(3.0, 3.0, 3.0)); // C = 0
		assertEquals(1, f.computeMembershipValue(100), 0);
	}
}
