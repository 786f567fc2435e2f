/*
 * Merges the callbacks of every animator in an AnimationSequence into one start and one end for
 * the sequence's listener, passing null as the view. The started flag stops repeated starts, and
 * the end counter fires the batch end once it reaches the number of animators.
 */
package animation;

import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;

class AnimationBatchListener extends ViewPropertyAnimatorListenerAdapter {
    private boolean started;
    final AnimationSequence owner;
    private int endCount;

    AnimationBatchListener(AnimationSequence owner) {
        this.started = false;
        this.endCount = 0;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(View view) {
        if(!this.started) {
            this.started = true;
            if(this.owner.listener != null) {
                this.owner.listener.onAnimationStart((View)null);
            }
        }

    }

    void reset() {
        this.endCount = 0;
        this.started = false;
        this.owner.onAnimationsEnded();
    }

    @Override
    public void onAnimationEnd(View view) {
        ++this.endCount;
        // With three animators, only the third end passes this check; reset then clears both
        // fields for the next run.
        if(this.endCount == this.owner.animators.size()) {
            if(this.owner.listener != null) {
                this.owner.listener.onAnimationEnd((View)null);
            }

            this.reset();
        }

    }
}
