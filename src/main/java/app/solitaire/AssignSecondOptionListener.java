/*
 * Change listener for the right-pass option. It hides the pass prompt, shows the bottom name plate
 * and score labels, and stops the player's cards from reacting to clicks.
 */
package app.solitaire;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.Iterator;

import actor.Card;
import card.GameState;

/**
 * Same steps as AssignCardListener, except that passRightButton is hidden and the state is set
 * before the pile 2 listeners are cleared.
 */
public class AssignSecondOptionListener extends ChangeListener {
    public final CardPlayer screen;

    public AssignSecondOptionListener(CardPlayer screen){
        this.screen = screen;
    }
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.passPromptLabel.setVisible(false);
        screen.bottomNamePlateImage.setVisible(true);
        screen.bottomRoundScoreLabel.setVisible(true);
        screen.bottomTotalScoreLabel.setVisible(true);
        // Sound is gated on MUTE being 1, the same check the other listeners use.
        if (screen.playerSettings.getMute() == 1) {
            screen.clickSound.play();
        }
        screen.state = GameState.ASSIGN_CARD;
        screen.passRightButton.setVisible(false);
        // Removing all listeners from each card in pile 2 locks the selection, so no card can be
        // raised or lowered after the option is confirmed.
        Iterator<Card> iterator = screen.piles.get(2).getCards().iterator();
        while (iterator.hasNext()) {
            iterator.next().getListeners().clear();
        }
    }
}
