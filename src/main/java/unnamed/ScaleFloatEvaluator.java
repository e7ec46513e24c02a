/*
 * Returns start + fraction × end ÷ otherParms; for example, 0.5, 1, 4 and 2 give 2.
 */
package unnamed;

public class ScaleFloatEvaluator extends Evaluator {

    @Override
    public Float evaluate(float fraction, float start, float end, float otherParms) {
        return start + fraction * end / otherParms;
    }
}
