/*
 * Per-card click handler that toggles selection by raising a card one world unit or lowering it
 * back, using screen.selectedCardCount as the shared cap of three. After every click it resets the
 * pass banners and option buttons, so they always reflect the current count and passDirection.
 */
package app.solitaire;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import actor.Card;

public class CardClickListener extends ClickListener {
    public final CardPlayer screen;
    public final Card card;

    public CardClickListener(CardPlayer screen, Card card) {
        this.screen = screen;
        this.card = card;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Deselecting always succeeds and plays no sound. The zero-duration moveTo with no
        // interpolation jumps the card down at once, for example from y 3 back to 2.
        if (card.selected) {
            card.addAction(Actions.moveTo(card.getX(), card.getY() - 1, 0f, null));
            screen.selectedCardCount--;
            card.selected = false;
        } else {
            // With three cards already selected, a click on an unselected card neither moves nor
            // marks it, but the visibility update below still runs.
            if (screen.selectedCardCount < 3) {
                card.addAction(Actions.moveTo(card.getX(), card.getY() + 1, 0f, null));
                if (screen.playerSettings.getMute() == 1) {
                    screen.clickSound.play();
                }
                card.selected = true;
                screen.selectedCardCount++;
            }
        }
        // With exactly three cards chosen, the banner for passDirection is replaced by its option
        // button. Directions 0, 1 and 2 map to the left, right and across buttons, and 3 shows none.
        if (screen.selectedCardCount == 3) {
            // All three banners are hidden first, so only the chosen button remains. A
            // passDirection outside 0 to 3 matches no case, and only these hiding lines take
            // effect.
            screen.passLeftBannerImage.setVisible(false);
            screen.passAcrossBannerImage.setVisible(false);
            screen.passRightBannerImage.setVisible(false);
            switch (screen.passDirection) {
                case 0: {
                    screen.passLeftButton.setVisible(true);
                    screen.passRightButton.setVisible(false);
                    screen.passAcrossButton.setVisible(false);
                    break;
                }
                case 1: {
                    screen.passRightButton.setVisible(true);
                    screen.passLeftButton.setVisible(false);
                    screen.passAcrossButton.setVisible(false);
                    break;
                }
                case 2: {
                    screen.passLeftButton.setVisible(false);
                    screen.passAcrossButton.setVisible(true);
                    screen.passRightButton.setVisible(false);
                    break;
                }
                case 3: {
                    screen.passLeftButton.setVisible(false);
                    screen.passAcrossButton.setVisible(false);
                    screen.passRightButton.setVisible(false);
                    break;
                }
            }
        }else{
            // Below three cards every option button is hidden and only the banner for
            // passDirection shows. For example, with two cards selected and passDirection 1, only
            // passRightBannerImage is visible.
            screen.passLeftButton.setVisible(false);
            screen.passAcrossButton.setVisible(false);
            screen.passRightButton.setVisible(false);
            switch (screen.passDirection) {
                case 0: {
                    screen.passLeftBannerImage.setVisible(true);
                    screen.passRightBannerImage.setVisible(false);
                    screen.passAcrossBannerImage.setVisible(false);
                    break;
                }
                case 1: {
                    screen.passRightBannerImage.setVisible(true);
                    screen.passLeftBannerImage.setVisible(false);
                    screen.passAcrossBannerImage.setVisible(false);
                    break;
                }
                case 2: {
                    screen.passLeftBannerImage.setVisible(false);
                    screen.passAcrossBannerImage.setVisible(true);
                    screen.passRightBannerImage.setVisible(false);
                    break;
                }
                case 3: {
                    screen.passLeftBannerImage.setVisible(false);
                    screen.passAcrossBannerImage.setVisible(false);
                    screen.passRightBannerImage.setVisible(false);
                    break;
                }
            }
        }
    }
}
