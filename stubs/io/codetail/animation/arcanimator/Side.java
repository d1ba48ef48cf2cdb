// Stand-in for arcanimator's Side: which way the arc bends.
package io.codetail.animation.arcanimator;

public enum Side {
    LEFT, RIGHT
}
