package com.brivefen.commons.animations

import android.animation.AnimatorSet

object AnimationUtils {

    /**
     * An empty set with the given duration; callers add their animators and start it.
     */
    fun getAnimator(duration: Long): AnimatorSet {
        // The set's duration is applied to every animator later played in it.
        return AnimatorSet().apply { this.duration = duration }
    }
}
