/*
 * States a card screen can be in; the listeners shown set ASSIGN_CARD and PLAYING.
 */
package card;

public enum  GameState {
    PLAYING,
    PASS_CARD,
    ASSIGN_CARD,
    STARTING,
    MOVING,
    WAITING,
    BIDDING,
    MOVING_MAIN_PLAYER_CARD,
    EXECUTING_OTHER_ACTION,
    SHOW_TABLE_RESULT,
    GAMEOVER,
    SORT_CARD,
    SORT_DOWN,
    MOVINT_CARD_TO_PLAYER;
}
