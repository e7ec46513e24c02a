package unnamed;

public class BackEaseOut extends Evaluator {
    public float s;

    @Override
    public Float evaluate(float time, float start, float distance, float duration) {
        // Time is scaled to half-durations, so time2 runs 0..2 and the curve is split at 1.
        float time2 = time / (duration / 2.0f);
        // The overshoot is widened for this call only, so every frame uses the same curve.
        float s = (float) (this.s * 1.525d);
        if (time2 < 1.0f) {
            return (distance / 2.0f) * (time2 * time2 * (((s + 1.0f) * time2) - s)) + start;
        }
        float time3 = time2 - 2.0f;
        return (distance / 2.0f) * ((time3 * time3 * (((s + 1.0f) * time3) + s)) + 2.0f) + start;
    }
}
