package c.l.y.t.t;

/**
 * Marker type with no members; b_2 implements it.
 */
public interface a_2 {

}
