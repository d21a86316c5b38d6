package app.solitaire;

import java.util.Iterator;

import actor.Card;
import card.GameState;

/**
 * Same steps as AssignCardListener, except that optionButton3 is hidden and the state is set
 * before the pile 2 listeners are cleared.
 */
public class AssignThirdOptionListener extends e.b.a.t.a.k.d_2 {
    public final CardPlayer screen;

    public AssignThirdOptionListener(CardPlayer screen){
        this .screen = screen;
    }
    @Override
    public void changed(e.b.a.t.a.k.d_2.a_2 event, e.b.a.t.a.b_2 actor) {
        screen.firstPlayerLabel.setVisible(false);
        screen.cardImage7.setVisible(true);
        screen.bottomTotalLabel.setVisible(true);
        screen.bottomTrickLabel.setVisible(true);
        if (screen.playerSettings.getMute() == 1) {
            screen.clickSound.a();
        }
        screen.state = GameState.ASSIGN_CARD;
        screen.optionButton3.setVisible(false);
        Iterator<Card> iterator = screen.piles.get(2).getCards().iterator();
        while (iterator.hasNext()) {
            iterator.next().getListeners().clear();
        }
    }
}
