/*
 * Change listener that ends the player's pass selection. It swaps the pass prompt for the bottom
 * name plate and score labels, then freezes the player's cards.
 */
package app.solitaire;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.Iterator;

import actor.Card;
import card.GameState;

/**
 * Hides passLeftButton, reveals the score labels and moves the screen to ASSIGN_CARD.
 */
public class AssignCardListener extends ChangeListener {
    public final CardPlayer screen;

    public AssignCardListener(CardPlayer screen){
        this.screen = screen;
    }
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.passPromptLabel.setVisible(false);
        screen.bottomNamePlateImage.setVisible(true);
        screen.bottomRoundScoreLabel.setVisible(true);
        screen.bottomTotalScoreLabel.setVisible(true);
        // The click sound plays only when the stored MUTE value is 1, which is the default that
        // GameSettings writes.
        if (screen.playerSettings.getMute() == 1) {
            screen.clickSound.play();
        }
        screen.passLeftButton.setVisible(false);
        // Clearing every listener on pile 2's cards removes their CardClickListeners, so the
        // chosen cards can no longer be toggled.
        Iterator<Card> iterator = screen.piles.get(2).getCards().iterator();
        while (iterator.hasNext()) {
            iterator.next().getListeners().clear();
        }
        screen.state = GameState.ASSIGN_CARD;
    }
}
