/*
 * Pulse made of two fade animators, each starting at alpha 153 and scale 0 and animating 0 to 1 to
 * 0 over 2000 ms. The second animator gets a 1000 ms delay, which offsets the two pulses by half a
 * cycle.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;

public class PulseAnimatorSet extends AnimatorSet2 {

   @Override
   public void setAnimators(Animator2... animatorList) {
      super.setAnimators(animatorList);
      if (Build.VERSION.SDK_INT >= 24) {
         // Index 1 requires at least two animators, which createAnimators supplies; below API 24
         // the delay is set to -1000 instead.
         animatorList[1].setAnimationDelay(1000);
      } else {
         animatorList[1].setAnimationDelay(-1000);
      }
   }


   @Override
   public Animator2[] createAnimators() {
      return new Animator2[]{new PulseAnimatorSet.FadeAnimator(), new PulseAnimatorSet.FadeAnimator()};
   }

   public class FadeAnimator extends AnimatorItem {

      public FadeAnimator() {
         this.setAlpha(153);
         this.setScale(0.0f);
      }

      @Override
      public ValueAnimator createAnimator() {
         float[] keyframes = new float[]{0.0f, 0.5f, 1.0f};
         // The same keyframe fractions are used for the value keyframes and for the interpolator.
         return (new AnimatorBuilder(this)).values(keyframes, new Float[]{0.0f, 1.0f, 0.0f}).duration(2000L).interpolator(keyframes).build();
      }
   }
}
