/**
 * Base of the game's objects (Sprite, Extent).
 */
public class Node {
}
