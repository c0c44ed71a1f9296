package fusion.manager.aggregation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** BalTLCS and IIWOWA on inputs whose results are worked out by hand from their formulas. */
public class AggregationTest {

	@Test(timeout = 5000)
	public void balTlcs() {
		BalTLCS b = new BalTLCS();
		List<Double> r = b.fuse(Arrays.asList(0.2, 0.4, 0.6));
		// m_nc = 2(0.08 + 0.12 + 0.24)/(3*2) = 11/75; k_cm = 2(0.4 - 11/75) = 38/75; importance = 1 - k_cm = 37/75;
		// m_c = k_cm * 0.4 = 76/375; m = m_c + m_nc = 131/375
		double[] expected = { 131 / 375.0, 38 / 75.0, 37 / 75.0, 11 / 75.0, 76 / 375.0 };
		// Fused again before r is checked, to show that r is a separate list that a later call
		// does not overwrite.
		List<Double> again = b.fuse(Arrays.asList(1.0, 1.0));
		assertNotSame(r, again);
		// Five results in order: m, k_cm, importance, m_nc, m_c.
		for (int i = 0; i < 5; i++)
			assertEquals(expected[i], r.get(i), 1e-12);
		// m_nc = 1, k_cm = 2(1 - 1) = 0, m_c = 0
		assertEquals(Arrays.asList(1.0, 0.0, 1.0, 1.0, 0.0), again);
	}

	@Test(timeout = 5000)
	public void iiwowa() {
		IIWOWA w = new IIWOWA(Arrays.asList(0.7, 0.3));
		// The first values only prime IIWOWA: null is returned and nothing enters the history.
		assertNull(w.setValuesAndFuse(0.2, 0.6, 0));
		// orness = (1 * 0.7 + 0 * 0.3)/1 = 0.7, andness = 0.3; each list sorted descending before weighting:
		// IWOWA0 of [0.3 * 0.4, 0.3 * 0] = 0.7 * 0.12 = 0.084; IWOWA1 of [0.3 + 0.6 * 0.7, 0.3 + 0.7] = 0.7 * 1 + 0.3 * 0.72 = 0.916;
		// IWOWA of [0.3 + 0.6 * (0.2 - 0.3), 0.3 + 1 * (0.9 - 0.3)] = 0.7 * 0.9 + 0.3 * 0.24 = 0.702
		double expected = (0.702 - 0.084) / (0.916 - 0.084);
		// The result is the IWOWA value scaled between IWOWA0 and IWOWA1, which is (0.702 - 0.084)
		// / (0.916 - 0.084) here.
		assertEquals(expected, (Double) w.setValuesAndFuse(0.9, 1.0, 1), 1e-12);
		assertEquals(expected, w.getHistory().get(0), 1e-12);
		// Only the fused call adds to the history; the priming call left it empty.
		assertEquals(1, w.getHistory().size());
	}
}
