/*
 * Predicate over ComponentName values, shared through INSTANCE, whose test defers to
 * IntentSanitizer.Builder._lambda$new$5, while and, or and negate build combined predicates
 * through PredicateHelper.
 */
package unnamed;

import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class ComponentNamePredicate implements Predicate {

        public static final ComponentNamePredicate INSTANCE = new ComponentNamePredicate();

        @Override
        public Predicate and(Predicate predicate) {
   return PredicateHelper.and(this, predicate);
  }

        @Override
        public Predicate negate() {
   return PredicateHelper.negate(this);
  }

        @Override
        public Predicate or(Predicate predicate) {
   return PredicateHelper.or(this, predicate);
  }

        @Override
        public final boolean test(Object obj) {
   // The cast means an argument that is not a ComponentName throws ClassCastException instead of
   // returning false.
   return IntentSanitizer.Builder._lambda$new$5((ComponentName) obj);
  }
}
