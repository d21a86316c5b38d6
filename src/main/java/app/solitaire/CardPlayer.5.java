package app.solitaire;

import actor.Card;
import actor.CardGroup;
import card.GameState;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.weltavik.jo.AndroidLauncher;
import core.game.app.GameHost;
import core.game.app.LauncherRunnable;
import core.util.gdx.common.render.RenderUtil;
import screen.BaseScreen;
import settings.GameSettings;
import util.camera.CameraController;

import e.b.a.t.a.h_2;
import java.util.Iterator;
import java.util.Map;

/**
 * Screen that runs a four-player hand one state per frame: deal, pass, sort, play, then score and
 * show the result table.
 */
public class CardPlayer extends BaseScreen {
    /**
     * Count of games played. It is static, so it is shared by every instance of this screen.
     */
    public static int gamesPlayed;
    public boolean resultShown;
    public ImageButton finishButton;
    public OrthographicCamera camera;
    public e.b.a.u.t0.b_2 viewport;
    public h_2 stage;
    public ShapeRenderer shapeRenderer;
    public CameraController cameraController;
    public OrthographicCamera camera2;
    public e.b.a.u.t0.b_2 viewport2;
    public h_2 stage2;
    public e.b.a.u.a_2<Card> allCards;
    public e.b.a.u.a_2<CardGroup> piles;
    public Image bannerImage1;
    public Image bannerImage2;
    public Image bannerImage3;
    public e.b.a.u.a_2<Card> assignedCards = null;
    public GameState state;
    public int activeColumn;
    public int cardsDealt;
    public int completedRounds;
    public e.b.a.u.a_2<Card> playedCards;
    public Map<Card, CardGroup> cardsToPileMap;
    public Map<Integer, Card[]> rankToCardsMap;
    public e.b.a.u.a_2<Card> assignCards;
    public float timer;
    public Image highlightImage;
    public Image glowImage;
    public String[] namePool;
    public int leftCardIndex;
    public int nameIndexRight;
    public int nameIndexLeft;
    /**
     * Values 0–2 select where the passed cards go, and 3 means no pass this hand.
     */
    public int passDirection;
    public Label firstScoreLabel;
    public Label scoreLabel3;
    public Label rightTotalLabel;
    public Label bottomTrickLabel;
    public Label bottomTotalLabel;
    public Label leftPassScore;
    public Label leftPlayScore;
    public Label scoreLabel11;
    public Label levelLabel;
    public Label bonusLabel;
    public Label fourthRoundLabel;
    public Label firstTotalLabel;
    public Label firstRoundLabel;
    public Label resultTitleLabel;
    public Label rightNameLabel;
    public Label loserHeaderLabel;
    public Label leftNameLabel;
    public Label resultMessageLabel;
    public Label rightTurnIndicator;
    public Image cardImage7;
    public Image cardImage8;
    public Image cardImage9;
    public ImageButton continueButton;
    public final GameHost game;
    public final SpriteBatch batch;
    public final Image backgroundImage;
    public final Image overlayImage;
    public GameSettings playerSettings;

    @Override
    public void render(float delta) {

        // Desktop only: move, zoom, reset and log the camera from the keyboard
        if (c.d.a.a_2.c_4.getType() == e.b.a.a_2.a_3.Desktop) {
            // Speeds scale with frame time. Example: moveSpeed 5 at delta 0.016 moves 0.08 units.
            float moveSpeed = cameraController.config.moveSpeed * delta;
            float zoomSpeed = cameraController.config.zoomSpeed * delta;
            // Only one direction applies per frame, in the order left, right, up, down.
            if (c.d.a.a_2.f.b(cameraController.config.leftKey)) {
                cameraController.moveCamera(-moveSpeed, 0f);
            } else if (c.d.a.a_2.f.b(cameraController.config.rightKey)) {
                cameraController.moveCamera(moveSpeed, 0f);
            } else if (c.d.a.a_2.f.b(cameraController.config.upKey)) {
                cameraController.moveCamera(0f, moveSpeed);
            } else if (c.d.a.a_2.f.b(cameraController.config.downKey)) {
                cameraController.moveCamera(0f, -moveSpeed);
            }
            if (c.d.a.a_2.f.b(cameraController.config.zoomInKey)) {
                // On an OrthographicCamera a larger zoom shows more of the world.
                cameraController.setZoom(cameraController.zoom + zoomSpeed);
            } else if (c.d.a.a_2.f.b(cameraController.config.zoomOutKey)) {
                cameraController.setZoom(cameraController.zoom - zoomSpeed);
            }
            if (c.d.a.a_2.f.b(cameraController.config.resetKey)) {
                cameraController.position.c(cameraController.startPosition);
                cameraController.setZoom(1.0f);
            }
            if (c.d.a.a_2.f.b(cameraController.config.logKey)) {
                CameraController.logger.a("position= " + cameraController.position + " zoom= " + cameraController.zoom);
            }
        }

        // The controller holds the position and zoom. The camera copies them every frame, so
        // values set on it directly do not last.
        camera.position.u(cameraController.position.b, cameraController.position.c, 0f);
        camera.zoom = cameraController.zoom;
        camera.update();

        if (state == GameState.STARTING){

            // Index 12 assumes the player's pile already holds its full 13 cards. The state does
            // not change until this last card's action check passes.
            Card lastCard = piles.get(2).cards.get(12);
            if(lastCard.getActions().c<=0&&state == GameState.STARTING) {

                // When passing is turned off in the settings, every hand goes straight to play.
                if(playerSettings.getPassingCard()!=1) {
                    state = GameState.PLAYING;
                }else {
                    switch (passDirection){
                        case 3:
                            bottomTrickLabel.setVisible(true);
                            bottomTotalLabel.setVisible(true);
                            rightTurnIndicator.setVisible(false);
                            cardImage7.setVisible(true);
                            bannerImage3.setVisible(false);
                            bannerImage2.setVisible(false);
                            bannerImage1.setVisible(false);
                            break;
                        case 1:
                            bottomTrickLabel.setVisible(false);
                            bottomTotalLabel.setVisible(false);
                            rightTurnIndicator.setVisible(true);
                            bannerImage2.setVisible(true);
                            bannerImage1.setVisible(false);
                            bannerImage3.setVisible(false);
                            break;
                        case 2:
                            bottomTrickLabel.setVisible(false);
                            bottomTotalLabel.setVisible(false);
                            rightTurnIndicator.setVisible(true);
                            bannerImage3.setVisible(true);
                            bannerImage1.setVisible(false);
                            bannerImage2.setVisible(false);
                            break;
                        case 0:
                            bottomTrickLabel.setVisible(false);
                            bottomTotalLabel.setVisible(false);
                            rightTurnIndicator.setVisible(true);
                            bannerImage1.setVisible(true);
                            bannerImage1.setZIndex(9999);
                            bannerImage2.setVisible(false);
                            bannerImage3.setVisible(false);
                            break;
                    }
                    // Direction 3 is a hand with no pass. Directions 0–2 first wait for the player
                    // to select cards.
                    if(passDirection<3) {
                        state = GameState.PASS_CARD;
                    }else {
                        state = GameState.PLAYING;
                    }
                }
            }
        }



        // Moving to WAITING in the same frame makes the listeners get added only once per hand.
        if (state == GameState.PASS_CARD&&passDirection<3){
            for( Card it : piles.get(2).cards){
                it.addListener(new CardClickListener(this, it));
            }
            state =GameState.WAITING;


        }
        if(state == GameState.ASSIGN_CARD ){
            if(passDirection<3) {
                // Pile 2 is the player's hand. Only cards marked selected by the click listeners
                // are passed.
                e.b.a.u.a_2<Card> mainPlayerCards = piles.get(2).cards;


                assignedCards = new e.b.a.u.a_2<>();
                for ( Card card : mainPlayerCards) {
                    if ( card.selected) {
                        assignedCards.h(card);
                    }
                }
                switch (passDirection){
                    case 0:
                        // Each target matches the screen spot of the receiving pile: right (-5.5,
                        // 10), left (15, 10) or top (4.75, 23).
                        for( Card it : assignedCards){

                            it.addAction(c.d.a.a_2.r(-5.5f, 10f, 0.75f));
                        }
                        break;
                    case 1:
                        for( Card it : assignedCards){

                            it.addAction(c.d.a.a_2.r(15f, 10f, 0.75f));
                        }
                        break;
                    case 2:
                        for( Card it : assignedCards){

                            it.addAction(c.d.a.a_2.r(4.75f, 23f, 0.75f));
                        }
                        break;
                }
            }
            // This runs for direction 3 as well, so a no-pass hand still goes through the timed
            // states below.
            state = GameState.MOVING_MAIN_PLAYER_CARD;
        }

        if ( state == GameState.MOVING_MAIN_PLAYER_CARD){
            // This relies on timer having been left at 0 by the previous timed state. The first
            // wait is just over half a second.
            timer += delta;
            if(timer>.5f) {

                e.b.a.u.a_2<Card> removedHandCards = assignedCards;

                // All three computer passes are chosen before any pile is changed, so each hand
                // chooses only from the cards it was dealt.
                e.b.a.u.a_2<Card> remainingRightHandCards = finishRoundHelper( piles.get(3).cards);
                e.b.a.u.a_2<Card> remainingTopHandCards = finishRoundHelper( piles.get(0).cards);
                e.b.a.u.a_2<Card> remainingLeftHandCards = finishRoundHelper( piles.get(1).cards);
                e.b.a.u.a_2<Card> finalSelectedHandCards = selectHand(remainingRightHandCards);

                Iterator<Card> cardIterator = remainingRightHandCards.iterator();
                Card card;
                card = null;
                while (cardIterator.hasNext()) {
                     card = cardIterator.next();

                }
                for( Card it : finalSelectedHandCards){
                }
                e.b.a.u.a_2<Card> finalSelectedTopHandCards = selectHand(remainingTopHandCards);
                e.b.a.u.a_2<Card> finalSelectedLeftHandCards = selectHand(remainingLeftHandCards);



                piles.get(2).cards.r(removedHandCards, false);

                piles.get(3).cards.r(finalSelectedHandCards, false);
                piles.get(0).cards.r(finalSelectedTopHandCards, false);
                piles.get(1).cards.r(finalSelectedLeftHandCards, false);

                // Each hand's three cards go to another pile by pass direction. With direction 0
                // it is 2→3→0→1→2, with 1 it is 2→1→0→3→2, and with 2 piles 2 and 0 swap and 3 and
                // 1 swap.
                switch (passDirection){
                    case 0:
                        piles.get(3).cards.i(removedHandCards);
                        piles.get(0).cards.i(finalSelectedHandCards);
                        piles.get(1).cards.i(finalSelectedTopHandCards);
                        piles.get(2).cards.i(finalSelectedLeftHandCards);

                        // These indexes assume exactly three cards were received. Fewer would fail
                        // here and again in SORT_DOWN.
                        finalSelectedLeftHandCards.get(0).addAction(c.d.a.a_2.r(2f, 5f, 0.75f));
                        finalSelectedLeftHandCards.get(1).addAction(c.d.a.a_2.r(5f, 5f, 0.75f));
                        finalSelectedLeftHandCards.get(2).addAction(c.d.a.a_2.r(8f, 5f, 0.75f));

                        assignCards = new e.b.a.u.a_2<Card>();
                        assignCards.i(finalSelectedLeftHandCards);
                        break;
                    case 1:
                        piles.get(1).cards.i(removedHandCards);
                        piles.get(0).cards.i(finalSelectedLeftHandCards);
                        piles.get(3).cards.i(finalSelectedTopHandCards);
                        piles.get(2).cards.i(finalSelectedHandCards);

                        finalSelectedHandCards.get(0).addAction(c.d.a.a_2.r(2f, 5f, 0.75f));
                        finalSelectedHandCards.get(1).addAction(c.d.a.a_2.r(5f, 5f, 0.75f));
                        finalSelectedHandCards.get(2).addAction(c.d.a.a_2.r(8f, 5f, 0.75f));

                        assignCards = new e.b.a.u.a_2<Card>();
                        assignCards.i(finalSelectedHandCards);
                        break;
                    case 2:
                        piles.get(3).cards.i(finalSelectedLeftHandCards);
                        piles.get(0).cards.i(removedHandCards);
                        piles.get(1).cards.i(finalSelectedHandCards);
                        piles.get(2).cards.i(finalSelectedTopHandCards);

                        finalSelectedTopHandCards.get(0).addAction(c.d.a.a_2.r(2f, 5f, 1.2f));
                        finalSelectedTopHandCards.get(1).addAction(c.d.a.a_2.r(5f, 5f, 1.2f));
                        finalSelectedTopHandCards.get(2).addAction(c.d.a.a_2.r(8f, 5f, 1.2f));

                        assignCards = new e.b.a.u.a_2<Card>();
                        assignCards.i(finalSelectedTopHandCards);
                        break;

                }

                // Every computer card is placed at its pile's spot. These are the same coordinates
                // used as the pass targets for that pile in ASSIGN_CARD.
                for( Card it : piles.get(0).cards){

                   it.setPosition(4.75f, 23f);
                }
                for( Card it : piles.get(1).cards){

                    it.setPosition(15f, 10f);
                }

                for( Card it : piles.get(3).cards){

                    it.setPosition( -5.5f,  10f);
                }

                state = GameState.MOVING;
                timer = 0;

            }
        }
        if( state == GameState.MOVING){
            timer += delta;
            if(timer> 0.5) {
                state = GameState.SORT_DOWN;
                timer = 0;
            }
        }
        if( state == GameState.SORT_DOWN){
            timer += delta;
            if(timer> 1) {
                // All three received cards are sent to the same point before the hand is re-laid
                // out.
                assignCards.get(0).addAction(c.d.a.a_2.r(4.75f,0f, 0.5f));
                assignCards.get(1).addAction(c.d.a.a_2.r(4.75f,0f, 0.5f));
                assignCards.get(2).addAction(c.d.a.a_2.r(4.75f,0f, 0.5f));
                state = GameState.SORT_CARD;
                timer = 0;

            }
        }
        if( state == GameState.SORT_CARD){
            timer += delta;
            if(timer> 1) {


                resetPileOrder();
                e.b.a.u.a_2<Card> cards = piles.get(2).cards;

                // Cards are re-laid 0.7917751 apart from x=0, so the thirteenth sits near 9.5013.
                // Z-index i+1 keeps each card above the one to its left.
                for (int i = 0; i < 13; i++) {
                    Card card = cards.get(i);
                    card.setZIndex(i+1);

                    if (i == 0) {
                        card.setPosition(0, 0);
                    } else {
                        card.setPosition(cards.get(i - 1).getX() + 0.7917751f, 0);
                    }

                }
                // Clearing first drops the pass-selection listeners, so only PlayListener reacts
                // once play starts.
                for( Card it : piles.get(2).cards){
                        it.clearListeners();

                        it.addListener(new PlayListener(this));

                }





                state = GameState.PLAYING;
                timer = 0;
            }
        }
        if( state == GameState.PLAYING){

            computeNextMove();
        }


        if(state == GameState.EXECUTING_OTHER_ACTION){
            finishRound();
        }


        if(state == GameState.SHOW_TABLE_RESULT && resultShown){
            // The result table waits on the fourth played card, index 3, which assumes a full
            // trick of four.
            Card card = playedCards.get(3);
            if(card.getActions().c<=0) {


                // Round points are copied into the table first. The total columns pair as
                // firstTotalLabel→firstRoundLabel, leftPassScore→leftPlayScore,
                // scoreLabel11→levelLabel and bonusLabel→fourthRoundLabel.
                firstTotalLabel.setText(bottomTrickLabel.getText());
                scoreLabel11.setText(scoreLabel3.getText());
                leftPassScore.setText(firstScoreLabel.getText());
                bonusLabel.setText(rightTotalLabel.getText());

                // A player who took all 26 points gives 26 to every other player
                boolean skipNextBlock = false;
                // gamesPlayed is static, so the count survives new instances of this screen.
                if(gamesPlayed>=1){
                   // On later hands a 26-point round adds 26 to the other three totals and nothing
                   // to the shooter's. Only the first matching column counts. Example: totals
                   // 10/20/30/40 with the second column at 26 give 36/20/56/66.
                   if(Integer.valueOf(firstTotalLabel.getText().toString())==26){
                       skipNextBlock = true;
                       // Label text is parsed with Integer.valueOf; any non-numeric text throws
                       // NumberFormatException.
                       leftPlayScore.setText("" + (Integer.valueOf(leftPlayScore.getText().toString()) + 26));
                       levelLabel.setText("" + (Integer.valueOf(levelLabel.getText().toString()) + 26));
                       fourthRoundLabel.setText("" + (Integer.valueOf(fourthRoundLabel.getText().toString()) + 26));

                   }
                    if(Integer.valueOf(leftPassScore.getText().toString())==26&&!skipNextBlock){
                        skipNextBlock = true;
                        firstRoundLabel.setText("" + (Integer.valueOf(firstRoundLabel.getText().toString()) + 26));
                        levelLabel.setText("" + (Integer.valueOf(levelLabel.getText().toString()) + 26));
                        fourthRoundLabel.setText("" + (Integer.valueOf(fourthRoundLabel.getText().toString()) + 26));

                    }
                    if(Integer.valueOf(scoreLabel11.getText().toString())==26&&!skipNextBlock){
                        skipNextBlock = true;
                        firstRoundLabel.setText("" + (Integer.valueOf(firstRoundLabel.getText().toString()) + 26));
                        leftPlayScore.setText("" + (Integer.valueOf(leftPlayScore.getText().toString()) + 26));
                        fourthRoundLabel.setText("" + (Integer.valueOf(fourthRoundLabel.getText().toString()) + 26));

                    }
                    if(Integer.valueOf(bonusLabel.getText().toString())==26&&!skipNextBlock){
                        skipNextBlock = true;
                        firstRoundLabel.setText("" + (Integer.valueOf(firstRoundLabel.getText().toString()) + 26));
                        leftPlayScore.setText("" + (Integer.valueOf(leftPlayScore.getText().toString()) + 26));
                        levelLabel.setText("" + (Integer.valueOf(levelLabel.getText().toString()) + 26));
                    }
                    if(!skipNextBlock){
                        firstRoundLabel.setText("" + (Integer.valueOf(firstTotalLabel.getText().toString())+Integer.valueOf(firstRoundLabel.getText().toString())));
                        leftPlayScore.setText("" + (Integer.valueOf(leftPassScore.getText().toString())+Integer.valueOf(leftPlayScore.getText().toString())));
                        levelLabel.setText("" + (Integer.valueOf(scoreLabel11.getText().toString())+Integer.valueOf(levelLabel.getText().toString())));
                        fourthRoundLabel.setText("" + (Integer.valueOf(bonusLabel.getText().toString())+Integer.valueOf(fourthRoundLabel.getText().toString())));

                    }

                }else{

                    // On the first hand the totals are set directly rather than added, so a 26
                    // leaves the shooter at 0 and the others at 26.
                    boolean pointsZeroedForPlayer = false;
                        if(Integer.valueOf(firstTotalLabel.getText().toString())==26){
                            firstRoundLabel.setText("0");
                            leftPlayScore.setText("26");
                            levelLabel.setText("26");
                            fourthRoundLabel.setText("26");

                            pointsZeroedForPlayer = true;
                        }
                        if(Integer.valueOf(leftPassScore.getText().toString())==26&&!pointsZeroedForPlayer){
                                firstRoundLabel.setText("26");
                                leftPlayScore.setText("0");
                                levelLabel.setText("26");
                                fourthRoundLabel.setText("26");
                            pointsZeroedForPlayer = true;
                        }
                        if(Integer.valueOf(scoreLabel11.getText().toString())==26&&!pointsZeroedForPlayer){
                                firstRoundLabel.setText("26");
                                leftPlayScore.setText("26");
                                levelLabel.setText("0");
                                fourthRoundLabel.setText("26");
                            pointsZeroedForPlayer = true;
                        }
                        if(Integer.valueOf(bonusLabel.getText().toString())==26&&!pointsZeroedForPlayer){

                                firstRoundLabel.setText("26");
                                leftPlayScore.setText("26");
                                levelLabel.setText("26");
                                fourthRoundLabel.setText("0");
                            pointsZeroedForPlayer = true;
                        }
                        if(!pointsZeroedForPlayer){

                            firstRoundLabel.setText(bottomTrickLabel.getText());
                            leftPlayScore.setText(firstScoreLabel.getText());
                            levelLabel.setText(scoreLabel3.getText());
                            fourthRoundLabel.setText(rightTotalLabel.getText());

                        }


                }
            int maxScore = playerSettings.getScore();
            // Play continues only while every total is below the configured score. One total
            // reaching it ends the game.
            if ( Integer.valueOf(firstRoundLabel.getText().toString()) < maxScore && Integer.valueOf(leftPlayScore.getText().toString()) < maxScore && Integer.valueOf(levelLabel.getText().toString()) < maxScore && Integer.valueOf(fourthRoundLabel.getText().toString()) < maxScore) {

                    cardImage8.setVisible(false);
                    cardImage9.setVisible(false);
                    resultMessageLabel.setVisible(false);
                    highlightImage.setVisible(true);
                    glowImage.setVisible(false);

                    // The button is centred on x=240 and sits higher while the game goes on than
                    // at game over.
                    continueButton.setPosition(240f - continueButton.getWidth() / 2f ,220);
                continueButton.setVisible(true);


                rightNameLabel.setVisible(true);
                leftNameLabel.setVisible(true);
                loserHeaderLabel.setVisible(true);
                resultTitleLabel.setVisible(true);
                firstTotalLabel.setVisible(true);
                firstRoundLabel.setVisible(true);
                leftPassScore.setVisible(true);
                leftPlayScore.setVisible(true);
                scoreLabel11.setVisible(true);
                levelLabel.setVisible(true);
                bonusLabel.setVisible(true);
                fourthRoundLabel.setVisible(true);

            }else{
                int firstRoundTotal = Integer.valueOf(firstRoundLabel.getText().toString());
                int leftPlayTotal = Integer.valueOf(leftPlayScore.getText().toString());
                int levelTotal = Integer.valueOf(levelLabel.getText().toString());
                int fourthRoundTotal = Integer.valueOf(fourthRoundLabel.getText().toString());
                String winner = "";
                // The lowest total wins, but "You" needs a strictly lower total than all three.
                // Ties fall through to later branches. Example: 40/40/50/60 names
                // namePool[leftCardIndex], not "You".
                if(firstRoundTotal< leftPlayTotal&&firstRoundTotal< levelTotal&&firstRoundTotal< fourthRoundTotal){

                    winner = "You";

                }else  if(leftPlayTotal< fourthRoundTotal&&leftPlayTotal< levelTotal){

                    winner = namePool[leftCardIndex];

                }else  if(fourthRoundTotal< levelTotal){

                    winner = namePool[nameIndexLeft];

                }else {

                    // Reached when levelLabel's total is lowest, or on ties the earlier branches
                    // do not break.
                    winner = namePool[nameIndexRight];


                }
                resultMessageLabel.setText(winner);
                if(winner.equalsIgnoreCase("You")){
                    cardImage8.setVisible(true);
                    cardImage9.setVisible(false);
                }else {
                    cardImage8.setVisible(false);
                    cardImage9.setVisible(true);
                }

                glowImage.setVisible(true);
                resultMessageLabel.setVisible(true);

                highlightImage.setVisible(false);
                continueButton.setPosition(240f - continueButton.getWidth() / 2f ,100);
                continueButton.setVisible(true);

                rightNameLabel.setVisible(true);
                leftNameLabel.setVisible(true);
                loserHeaderLabel.setVisible(true);
                resultTitleLabel.setVisible(true);
                firstTotalLabel.setVisible(true);
                firstRoundLabel.setVisible(true);
                leftPassScore.setVisible(true);
                leftPlayScore.setVisible(true);
                scoreLabel11.setVisible(true);
                levelLabel.setVisible(true);
                bonusLabel.setVisible(true);
                fourthRoundLabel.setVisible(true);

            }

                // Clearing resultShown makes this block run once per finished hand.
                resultShown = false;
                completedRounds = 0;
                activeColumn = -1;
                playedCards.clear();
                if(playedCards.b.length != playedCards.c) playedCards.v(playedCards.c);
                cardsToPileMap.clear();
                finishButton.setVisible(false);

                // This only runs on even counts. game.launcher must be an AndroidLauncher here, or
                // the cast throws.
                if(cardsDealt%2==0) {
                    AndroidLauncher launcher = (AndroidLauncher) game.launcher;
                    launcher.runOnUiThread(new LauncherRunnable(launcher));

                }
            }


        }

        RenderUtil.clearScreen();
        viewport.a(false);

        batch.setProjectionMatrix(camera.combined);

            stage.b();
            stage.f();


        viewport2.a(false);



        // The second stage is handled after the first, so what it shows is layered over the table.
        batch.setProjectionMatrix(camera2.combined);
        stage2.b();
        stage2.f();
        viewport.a(false);

    }

}
