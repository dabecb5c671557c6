/*
 * Runs a backgammon game on a canvas, one frame per updateGame call, which sends each frame to the
 * current screen's init or update method. The menu, mode, difficulty, color, help and pause
 * screens set options and move between screens through setScreen. The game screen draws the board,
 * rolls dice, reads keys or runs the computer, and animates moves. board holds each point's owner
 * code and count: computeValidMoves fills validMoves for the cursor piece, applyMoveToTarget and
 * makeMove carry out a chosen slot, and animateMove ends the move and may call switchTurn.
 * packState and unpackState share one fixed record layout.
 */
package Dorterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class Backgammon extends GameCanvasBase {

    /**
     * Pixel origin of column 1 on the upper row. Each further column is drawn 7 pixels to the
     * left, so column c sits at x = 97 - 7c: 90 for column 1 and 6 for column 13. Lower-row stacks
     * start at y 94 and grow upward.
     */
    public static final int PIECE_X_START = 90;
    public static final int PIECE_Y_START = 10;

    /**
     * PHASE_PICK_SOURCE while the mover chooses a piece at cursorCol/cursorRow, PHASE_PICK_TARGET
     * while choosing a destination among validMoves with targetCol/targetRow. makeMove
     * unconditionally drops back to PHASE_PICK_SOURCE, and a piece on the bar starts its turn in
     * the target phase.
     */
    public static int turnPhase;
    
    public static final int PHASE_PICK_SOURCE = 1;
    public static final int PHASE_PICK_TARGET = 2;
    
    public static int cursorCol;      // 0..13
    public static int cursorRow;      // 0..1
    public static int targetCol;      // 0..13
    public static int targetRow;      // 0..1
    public static int lastFromCol;    // 0..13
    public static int lastFromRow;    // 0..1
    public static int lastToCol;      // 0..13
    public static int lastToRow;      // 0..1
    /**
     * Scratch copies used by resolveDoubleMove to undo each trial move: source and target are
     * swapped and makeMove runs again, sending the piece back.
     */
    public static int savedRow;
    public static int savedCol;
    public static int savedTargetRow;
    public static int savedTargetCol;
    /**
     * Set by prepareMoveAnim to the source point's board indices, and compared in updateRound with
     * dragStartX/Y, which animateMove sets to the pixel position at which it drew the moving
     * piece.
     */
    public static int selectedCol;
    public static int selectedRow;
    public static int dragStartX;
    public static int dragStartY;
    /**
     * Top of the hit stack in hitPositions, counted in ints. Each hit pushes a (column, row) pair
     * and adds 2, and makeMove keeps the value at 10 or less.
     */
    public static int hitCount;
    /**
     * Set by computeValidMoves only when cursorCol is 7 and no slot survives, meaning a piece on
     * the bar cannot enter. Callers clear it before probing and read it straight after.
     */
    public static boolean noMovesLeft;
    /**
     * Set by switchTurn. While it stays true, rollDice re-checks after every finished roll whether
     * the mover's bar piece can enter, and passes the turn if it cannot.
     */
    public static boolean rollPending;
    /**
     * Owner and count of board[1][7] saved before the computer's first trial move (indices 0 and
     * 1) and second trial move (2 and 3). A different count after the undo means the trial hit a
     * piece, which is then put back.
     */
    int[] barSnapshot = new int[4];
    /**
     * Owner and count of the opponent's bar point, saved by resolveDoubleMove before each trial
     * move in indices 0 and 1.
     */
    int[] barBackup = new int[4];
    /**
     * Twelve ints, so six (column, row) pairs. makeMove writes at hitCount and hitCount + 1, and
     * the undo code in resolveDoubleMove and chooseComputerMove reads a pair back to restore the
     * hit piece with count 1.
     */
    int[] hitPositions = new int[12];
    /**
     * movesLeft1 and movesLeft2 as they were when chooseComputerMove started. They are restored
     * after every trial, because the trials charge the counters.
     */
    int[] savedDice = new int[2];
    int[] pendingMove = new int[4]; // from (col/row), to (col/row)
    /**
     * Evaluation weights read by evaluateBoard at indices 0 to 6. applyDifficultyWeights
     * overwrites all ten from weightsLevel1 (difficulty 1) or weightsLevel2 (difficulty 2). With
     * any other difficulty these initial values stay.
     */
    int[] activeWeights = {10, 5, 8, 15, 10, 7, 3, 0, 0, 0};
    int[] weightsLevel2 = {25, 15, 14, 25, 15, 12, 5, 15, 0, 0};
    int[] weightsLevel1 = {20, 10, 1, 17, 10, 7, 3, 15, 0, 0};
    /**
     * Rows 0 and 1 hold the source and target of the computer's first trial move, rows 2 and 3
     * those of the second. Each undo swaps a pair to move the piece back.
     */
    int[][] moveHistory = new int[6][2];
    /**
     * Current pixel position of the moving piece, advanced by animStepX/Y on each animation frame.
     * animEndX/Y is where the piece is meant to arrive.
     */
    public static int animStartY;
    public static int animStartX;
    public static int animEndY;
    public static int animEndX;
    public static int animStepX;
    public static int animStepY;
    /**
     * The two single-die destinations (slots 0 and 1) tested by resolveDoubleMove. An entry set to
     * -1 is dropped when the pair is copied back into validMoves.
     */
    int[][] pendingPair = new int[2][2];
    /**
     * Side to move. colorWhite moves the pieces with owner code 2 and colorBlack those with code
     * 1. The computer branch of handleInput acts only when colorBlack is to move, and humanColor
     * only picks the images and labels each side gets.
     */
    public static int turnColor = 1;
    public static int humanColor = 1;
    public static int colorWhite = 1;
    public static int colorBlack = 0;
    public boolean firstTurn = true;
    /**
     * 1 while the computer is to move; the key-reading branch of handleInput runs only when it is
     * 0. It must be set before switchTurn, which reads it to decide whether to place the cursor
     * for a human.
     */
    public static int computerTurn;
    /**
     * die1 of the first player's roll-off throw, captured by drawDice at rollOffStage 21.
     */
    public static int rollOffFirst;
    /**
     * Best evaluateBoard result found by chooseComputerMove. It starts at -500 for each search, so
     * a trial must score higher than that to be recorded at all.
     */
    public static int bestScore;
    public static int moveScore;
    /**
     * One int per record, 80 records. packState fills indices 0..73: 56 board values, then 18
     * scalars, with matchLength last at index 73. The remaining slots are still written as records.
     */
    protected int[] saveData = new int[80];
    /**
     * Opened and closed around each use by openSaveStore and closeSaveStore.
     */
    protected static RecordStore saveStore;
    /**
     * Set when the main menu's resume entry is picked. startRound then calls unpackState instead
     * of initBoard and clears the flag.
     */
    public boolean continueRequested;
    public boolean hasSave;
    /**
     * True when the store had no records at initMenu. writeSaveRecords then appends records
     * instead of overwriting records 1 to 80 by id.
     */
    public boolean saveIsNew;
    /**
     * Owner code of the moving piece, captured by prepareMoveAnim before the board changes so
     * animateMove can pick the right image.
     */
    public static int pieceAtSource;
    /**
     * Requests switchTurn once the current move animation ends; animateMove clears it after
     * switching.
     */
    public static boolean pendingEndTurn = false;
    /**
     * True from the moment a move is applied until animateMove's last frame. While it is set, the
     * destination count is one short because the arriving piece is hidden, and allPiecesHome adds
     * that piece back.
     */
    public static boolean moveInProgress;
    public static int difficulty; // 1..2
    public static int die1;        // 1..6
    public static int die2;        // 1..6
    /**
     * Remaining uses of die1 and die2: 1 each after a normal roll, 2 each after a double, so a
     * double gives four moves.
     */
    public static int movesLeft1;
    public static int movesLeft2;
    /**
     * Frames of dice rolling in the current throw. rollDice rerolls while it is below 8, and the
     * values are final at 8, which is the only count at which updateRound lets moves be made.
     */
    public static int rollCount;
    /**
     * True on frames where rollDice picks new dice values.
     */
    public static boolean doRoll;
    Random random = new Random();
    /**
     * Whether all of the opponent's (code 2) pieces are home. chooseComputerMove computes it
     * before a search and evaluateBoard reads it.
     */
    public static boolean allHomeFlag;
    public static boolean roundOver = false;
    /**
     * False after switchTurn until the mover presses fire, or until the computer's turn starts.
     * Rolling only happens while it is true; startRound sets it at once for the roll-off.
     */
    public static boolean waitingForRoll;
    /**
     * Set as a side effect of checkGameWinner when the loser has not borne off any piece. endRound
     * then awards 2 points, and startRound clears it.
     */
    public static boolean gammon = false;
    /**
     * Slide offset of statusMessage. It is set to -20 to restart the slide, then raised by 7 per
     * frame until it reaches 4 or more.
     */
    public static int messageY;
    /**
     * Frames the message has been still. Past 80 it is replaced by the turn message and the slide
     * restarts.
     */
    public static int messageTimer;
    public static int whiteScore = 0;
    public static int blackScore = 0;
    /**
     * Candidate destinations for the piece at the cursor, as (column, row), with -1 for none. Slot
     * 0 uses die1, slot 1 die2, slot 2 both dice in sequence, and slots 3 and 4 the third and
     * fourth steps of a double. Row 5 is cleared with the rest but never filled by
     * computeValidMoves.
     */
    int[][] validMoves = new int[6][2];
    /** canAnyMove probes into this array, so the selection's validMoves stay as they are. */
    int[][] probeMoves = new int[6][2];
    /**
     * The computer's chosen source and target for its first move (rows 0 and 1) and, when a second
     * move won the search, for its second move (rows 2 and 3). -1 marks an empty entry, and
     * handleInput plays rows 2 and 3 on its next call.
     */
    int[][] bestMoves = new int[4][2];
    /**
     * Which pause item is waiting for the yes/no confirmation.
     */
    public static int pendingAction;
    /**
     * Frame counter of the opening roll-off. drawDice advances it while firstTurn is true and it
     * is below 42.
     */
    public static int rollOffStage;
    public static int animFrame;    // 0..7
    public static int matchLength;
    /**
     * TEXT_ANCHOR centres strings horizontally on their x, and IMAGE_ANCHOR places images by their
     * top-left corner.
     */
    public static final int TEXT_ANCHOR = Graphics.HCENTER | Graphics.TOP;
    public static final int IMAGE_ANCHOR = Graphics.TOP | Graphics.LEFT;
    public static boolean pauseRequested = false;
    /**
     * Index into the SCREEN_ constants of the screen that updateGame drives each frame.
     */
    public static int screenState = 0;
    public static final int SCREEN_MAIN_MENU = 0;
    public static final int SCREEN_GAME = 1;
    public static final int SCREEN_DIFFICULTY = 2;
    public static final int SCREEN_HELP = 3;
    public static final int SCREEN_PAUSE = 4;
    public static final int SCREEN_MODE = 5;
    public static final int SCREEN_COLOR = 6;
    public static final int SCREEN_COUNT = 7;
    /**
     * For each screen, whether its init step has run. updateGame runs the init on the first frame
     * and the update on later frames, and setScreen clears the flag of the screen being left.
     */
    public static boolean[] screenInitialized = new boolean[SCREEN_COUNT];
    public static final int DEFAULT_GAP = 10;
    /**
     * List rows start at y 60 and are HELP_LINE_GAP apart; the selection arrow is drawn 2 pixels
     * below its row's top.
     */
    public static final int HELP_TOP_Y = 60;
    public static final int MENU_TEXT_Y = 103;
    public static final int HELP_LINE_GAP = 10;
    public static final int ROW_HEIGHT = 10;
    int soundIndex;
    protected int menuCursor = MENU_ITEM_NEW_GAME;
    public static final int MENU_ITEM_NEW_GAME = 0;
    public static final int MENU_ITEM_SOUND = 1;
    public static final int MENU_ITEM_HELP = 2;
    public static final int MENU_ITEM_EXIT = 3;
    protected String[] menuNoSaveItems = {
        "Yeni oyun",
        "Ses",
        "Yardim",
        "Cikis"
    };
    /**
     * Shown instead of menuNoSaveItems when a save exists. The resume entry at index 1 pushes
     * sound, help and exit one place further down.
     */
    protected String[] menuWithResumeItems = {
        "Yeni oyun",
        "Devam",
        "Ses",
        "Yardim",
        "Çıkış"
    };
    protected String[] soundLabels = {
        "Ses Kapali",
        "Ses Acik"
    };
    /**
     * Shared by the mode, difficulty/match-length and color screens.
     */
    protected int optionCursor = CHOICE_FIRST;
    public static final int CHOICE_FIRST = 0;
    public static final int CHOICE_SECOND = 1;
    /**
     * Decides whether SCREEN_DIFFICULTY offers difficulty (true) or match length (false).
     */
    public boolean choosingDifficulty;
    protected String[] modeLabels = {
        "Tek kişilik oyun",
        "İki kişilik oyun"
    };
    /**
     * Indices 0, 1 and 2 map to matchLength 1, 3 and 5 in updateDifficulty.
     */
    protected String[] matchLengthLabels = {
        "1'e kadar",
        "3'e kadar",
        "5'e kadar"
    };
    protected String[] difficultyLabels = {
        "Kolay",
        "Zor"
    };
    protected String[] colorLabels = {
        "Beyaz taslar",
        "Siyah taslar"
    };
    /**
     * Entries 0 to 2 open helpSection 1 to 3, and the last entry returns to the main menu.
     */
    protected String[] helpTopics = {
        "Oyunun amaci.",
        "Nasil oynanir.",
        "Oyunun kurallari.",
        "Yardımdan cikis."
    };
    /**
     * Page within the open help section, clamped to that section's page count.
     */
    int helpPage = 0;
    /**
     * 0 shows the topic list, 1 helpRulesPages, 2 helpControlsPages and 3 helpCapturePages.
     */
    int helpSection = 0;
    /**
     * Each page has six lines; the last one holds the page arrows and is drawn like the text.
     */
    protected String[][] helpRulesPages = {
        {
            "Tavla; 24 üçgen ",
            "bölümden oluşan ",
            "tahta bir tablada, ",
            "taşlar ve zarlarla ",
            "oynanan iki kişilik ",
            ">"
        },
        {
            "bir oyundur. ",
            "Tavlada amacınız ",
            "taşlarınızı kendi ",
            "alanınızda toplamaktır.",
            "Taşlarını ilk toplayan",
            "< >"
        },
        {
            "oyuncu o elin galibi ",
            "sayılır. Oyuna kimin ",
            "başlayacağına karar ",
            "vermek ve oyunda ",
            "ilerlemek için zar ",
            "< >"
        },
        {
            "atılır.",
            "Taşlarınızı, ",
            "attığınız zarların ",
            "sayılarına göre ",
            "rakip alandan kendi",
            "< >"
        },
        {
            "alanınıza doğru ",
            "ilerletirsiniz. ",
            "Sadece ileri ",
            "gidebilirsiniz. ",
            "Hareketinizin",
            "< >"
        },
        {
            "geçerli olması ",
            "için taşınızı ",
            "yerleştirdiğiniz ",
            "üçgenin boş olması ",
            "veya bu üçgende ",
            "< >"
        },
        {
            "“açık” bir taş ",
            "olması gerekir. ",
            "İki zar aynı ",
            "geldiğinde zarların",
            "2 katı oynanır.",
            "<"
        }
    };
    /**
     * Same page format as helpRulesPages; empty strings keep each page at six lines.
     */
    protected String[][] helpControlsPages = {
        {
            "Oyun [joystick] veya",
            "[4] Sol ,[6] Sağ, ",
            "[2] Yukarı ve [8] Aşağı ",
            "tuşları ile oynanır. ",
            "[5] tuşu ile seçim ",
            ">"
        },
        {
            "yapabilirsiniz.",
            "",
            "",
            "",
            "",
            "<"
        }
    };
    protected String[][] helpCapturePages = {
        {
            "Kırmak/Kırılmak: Eğer ",
            "bir üçgende tek taş ",
            "varsa bu taş “açık”tır. ",
            "Rakip oyuncu kendi ",
            "taşıyla bu “açık” taşı ",
            ">"
        },
        {
            "vurabilirse bu taş ",
            "oyundan çıkar. Çıkan ",
            "taşı oyuna sokmak için ",
            "taş sahibinin rakibe ",
            "ait alandaki boş bir ",
            "< >"
        },
        {
            "üçgene karşılık ",
            "gelecek bir zar atması ",
            "gerekir. Eğer ilk ",
            "atışta çıkan taş ",
            "oyuna döndürülemezse ",
            "< >"
        },
        {
            "taş sahibi taşı oyuna ",
            "sokana kadar oyuna ",
            "devam edemez.",
            "Toplamak: Tüm ",
            "taşlarınızı kendi ",
            "< >"
        },
        {
            "alanınıza sokunca ",
            "taşları “toplamaya” ",
            "başlarsınız. Attığınız ",
            "zarın karşılığındaki ",
            "üçgenden taş alırsınız. ",
            "< >"
        },
        {
            "Eğer üçgen boş ise ",
            "taşı sallamanız, ",
            "mümkün değilse en ",
            "yüksek puanlı üçgenden",
            "taş almanız gerekir. ",
            "<"
        }
    };
    /**
     * Text drawn by updateMessage. Many game steps set it and restart its slide by setting
     * messageY to -20.
     */
    protected String statusMessage = "";
    protected boolean hintShown = false;
    /**
     * Shared by the help topic list and the pause menu. In the confirmation list it ranges from 1
     * to 2, because entry 0 is the question.
     */
    protected int listCursor = PAUSE_CONTINUE;
    public static final int PAUSE_CONTINUE = 0;
    public static final int PAUSE_RESTART = 1;
    public static final int PAUSE_SAVE_EXIT = 2;
    public static final int PAUSE_EXIT = 3;
    protected String[] pauseItems = {
        "Devam et",
        "Tekrar basla",
        "Kaydet ve çık",
        "Kaydetmeden çık"
    };
    protected String[] confirmItems = {
        "Emin misiniz?",
        "Evet",
        "Hayır"
    };
    /**
     * True shows pauseItems, false shows the confirmation list for pendingAction.
     */
    public static boolean pauseMainMenu = true;
    /**
     * updateRound reaches handleInput only while this equals ROUND_START.
     */
    protected int computerPhase = ROUND_START;
    public static final int ROUND_START = 0;
    /**
     * board[row][column] = {owner, count}; owner 0 is empty, 1 and 2 are the two sides. Column 0
     * holds borne-off pieces (code 2 in row 1, code 1 in row 0). Column 7 is the bar (code 1's hit
     * pieces in row 0, code 2's in row 1). Columns 1 to 6 and 8 to 13 are points.
     */
    protected int[][][] board = new int[2][14][2];
    public static final int CELL_EMPTY = 0;
    /**
     * MENU_ITEM_NEW_GAME (0) means one player against the computer and MENU_ITEM_SOUND (1) means
     * two players; the menu item constants double as mode values.
     */
    protected int playerMode = MENU_ITEM_NEW_GAME;
    protected int initialLevel = 1;

    /**
     * Marks every screen as uninitialised, so the first updateGame frame runs initMenu.
     */
    protected void initGame() {
        loadSettings();
        loadSound("click_sound", 600);
        loadSound("zar", 600);
        loadSound("hareket", 600);
        loadSound("menu", 600);
        loadSound("dice", 600);
        soundIndex = settings[SETTING_SOUND];

        for (int i = 0; i < SCREEN_COUNT; i++) {
            screenInitialized[i] = false;
        }
        screenState = SCREEN_MAIN_MENU;
    }

    /**
     * A screen's init runs on one frame and its update on the next, so the first frame of a screen
     * draws nothing. SCREEN_MODE and SCREEN_COLOR have no init step, so optionCursor reaches them
     * with its value from the previous screen and is only clamped there.
     */
    protected void updateGame() {
        switch (screenState) {
            case SCREEN_MAIN_MENU:
                if (!screenInitialized[screenState]) {
                    initMenu();
                    screenInitialized[screenState] = true;
                } else {
                    updateMainMenu();
                }
                break;
            case SCREEN_GAME:
                if (!screenInitialized[screenState]) {
                    startRound();
                    screenInitialized[screenState] = true;
                } else {
                    updateRound();
                }
                break;
            case SCREEN_DIFFICULTY:
                if (!screenInitialized[screenState]) {
                    resetOptionCursor();
                    screenInitialized[screenState] = true;
                } else {
                    updateDifficulty();
                }
                break;
            case SCREEN_HELP:
                if (!screenInitialized[screenState]) {
                    resetHelpPage();
                    screenInitialized[screenState] = true;
                } else {
                    if (helpSection == 0) {
                        updateHelpMenu();
                    } else {
                        updateHelpPage();
                    }
                }
                break;
            case SCREEN_PAUSE:
                if (!screenInitialized[screenState]) {
                    initPauseMenu();
                    screenInitialized[screenState] = true;
                } else {
                    updatePauseMenu();
                }
                break;
            case SCREEN_MODE:
                updateModeMenu();
                break;
            case SCREEN_COLOR:
                updateColorMenu();
                break;
            default:
                break;
        }
    }

    /**
     * resetInit clears the flag of the screen being left, not of the new one, so coming back to
     * that screen later reruns its init. Opening the pause menu passes false so the round is kept,
     * and the pause menu's continue passes true, which re-inits only the pause screen.
     */
    protected void setScreen(int newScreen, boolean resetInit) {
        if (resetInit) {
            screenInitialized[screenState] = false;
        }
        screenState = newScreen;
    }

    /**
     * After a reset to -20, messageY goes -13, -6, 1, 8, so the text slides for four frames. Then
     * messageTimer counts up, standing still while roundOver is set, and past 80 setTurnMessage
     * replaces statusMessage and the slide restarts. Drawing is clipped to the bottom 45 pixels.
     */
    protected void updateMessage() {
        backGraphics.setClip(0, screenHeight - 45, screenWidth, 45);
        backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawString(statusMessage, screenWidth / 2, screenWidth - messageY - 7, TEXT_ANCHOR);
        if (messageY < 4) {
            messageY += 7;
        } else if (!roundOver) {
            messageTimer++;
        }
        if (messageTimer > 80) {
            setTurnMessage();
            messageY = -20;
            messageTimer = 0;
        }
        backGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    protected void initMenu() {
        menuCursor = MENU_ITEM_NEW_GAME;
        // Clearing the game's flag here makes the next entry to SCREEN_GAME run startRound,
        // whichever menu path leads there. Leaving the game through the pause menu does not clear
        // that flag itself.
        screenInitialized[SCREEN_GAME] = false;
        menuNoSaveItems[MENU_ITEM_SOUND] = soundLabels[soundIndex];
        menuWithResumeItems[MENU_ITEM_SOUND + 1] = soundLabels[soundIndex];
        // The store is opened only to count records. Any record means a save exists; none means
        // the next save must append (saveIsNew). If counting throws, hasSave keeps its earlier
        // value.
        openSaveStore();
        saveIsNew = false;
        try {
            if (saveStore.getNumRecords() > 0) {
                hasSave = true;
            } else {
                saveIsNew = true;
                hasSave = false;
            }
        } catch (Exception e) {
        }
        closeSaveStore();
    }

    protected void updateMainMenu() {
        backGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawImage(getImage("startscreen"), 0, 0, IMAGE_ANCHOR);

        // Up and left both move the cursor back, and down and right both move it forward. The
        // cursor is then clamped to the visible list.
        if (isUpPressed() || isLeftPressed()) {
            resetKeys();
            playSound("menu", 1);
            menuCursor--;
        }
        if (isDownPressed() || isRightPressed()) {
            resetKeys();
            playSound("menu", 1);
            menuCursor++;
        }
        if (menuCursor < MENU_ITEM_NEW_GAME) {
            menuCursor = MENU_ITEM_NEW_GAME;
        }
        backGraphics.setClip(0, screenHeight - 30, screenWidth, 30);
        if (hasSave) {
            if (menuCursor > menuWithResumeItems.length - 1) {
                menuCursor = menuWithResumeItems.length - 1;
            }
            backGraphics.drawString(menuWithResumeItems[menuCursor], screenWidth / 2, MENU_TEXT_Y, TEXT_ANCHOR);
        } else {
            if (menuCursor > menuNoSaveItems.length - 1) {
                menuCursor = menuNoSaveItems.length - 1;
            }
            backGraphics.drawString(menuNoSaveItems[menuCursor], screenWidth / 2, MENU_TEXT_Y, TEXT_ANCHOR);
        }

        if (isFirePressed() || isSoftLeftPressed()) {
            resetKeys();
            // With a save present, index 1 is "Devam" and the sound item is one further down.
            int soundItem = hasSave ? MENU_ITEM_SOUND + 1 : MENU_ITEM_SOUND;
            // Toggling saves the setting before the labels change. The click plays only when sound
            // has just been turned on, after soundIndex became 1.
            if (menuCursor != soundItem) {
                playSound("click_sound", 1);
            } else {
                if (soundIndex == 0) {
                    soundIndex = 1;
                    saveSetting(SETTING_SOUND, soundIndex);
                    playSound("click_sound", 1);
                } else {
                    soundIndex = 0;
                    saveSetting(SETTING_SOUND, soundIndex);
                }
                menuNoSaveItems[MENU_ITEM_SOUND] = soundLabels[soundIndex];
                menuWithResumeItems[MENU_ITEM_SOUND + 1] = soundLabels[soundIndex];
            }

            // The cases use the raw cursor index, so their meaning depends on hasSave. Without a
            // save: 0 new game, 1 sound, 2 help, 3 exit. With a save: 0 new game, 1 resume, 2
            // sound (toggled above, so case 2 does nothing), 3 help, 4 exit.
            switch (menuCursor) {
                case MENU_ITEM_NEW_GAME:
                    playerMode = MENU_ITEM_NEW_GAME;
                    // New game goes through SCREEN_MODE with choosingDifficulty set, so a
                    // single-player game asks for difficulty first and match length second.
                    choosingDifficulty = true;
                    setScreen(SCREEN_MODE, true);
                    break;

                case MENU_ITEM_SOUND:
                    if (hasSave) {
                        setScreen(SCREEN_GAME, true);
                        continueRequested = true;
                        break;
                    }
                    continueRequested = false;
                    break;

                case MENU_ITEM_HELP:
                    if (hasSave) {
                        break;
                    }
                    setScreen(SCREEN_HELP, true);
                    break;

                case MENU_ITEM_EXIT:
                    if (hasSave) {
                        setScreen(SCREEN_HELP, true);
                    } else {
                        shutdown();
                    }
                    break;
                case 4:
                    shutdown();
                    break;
                default:
                    break;
            }
        }
    }

    protected void resetOptionCursor() {
        optionCursor = CHOICE_FIRST;
    }

    /**
     * The screen is shown twice. While choosingDifficulty is true it offers difficulty. After a
     * choice the flag is cleared and the same screen is re-entered to offer the match length.
     * Leaving it with the right soft key returns to the main menu.
     */
    protected void updateDifficulty() {
        backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawImage(getImage("startscreen"), 0, 0, IMAGE_ANCHOR);

        if (isUpPressed() || isLeftPressed()) {
            resetKeys();
            playSound("menu", 1);
            optionCursor--;
        }
        if (isDownPressed() || isRightPressed()) {
            resetKeys();
            playSound("menu", 1);
            optionCursor++;
        }
        if (optionCursor < CHOICE_FIRST) {
            optionCursor = CHOICE_FIRST;
        }
        if (choosingDifficulty) {
            if (optionCursor > difficultyLabels.length - 1) {
                optionCursor = difficultyLabels.length - 1;
            }
            backGraphics.drawString(difficultyLabels[optionCursor], screenWidth / 2, MENU_TEXT_Y, TEXT_ANCHOR);
        } else {
            if (optionCursor > matchLengthLabels.length - 1) {
                optionCursor = matchLengthLabels.length - 1;
            }
            backGraphics.drawString(matchLengthLabels[optionCursor], screenWidth / 2, MENU_TEXT_Y, TEXT_ANCHOR);
        }

        if (isFirePressed() || isSoftLeftPressed()) {
            resetKeys();
            playSound("click_sound", 1);

            if (choosingDifficulty) {
                switch (optionCursor) {
                    case CHOICE_FIRST:
                        difficulty = 1;
                        break;

                    case CHOICE_SECOND:
                        difficulty = 2;
                        break;
                }
                choosingDifficulty = false;
                // Re-entering the same screen with resetInit clears its own flag, so the next
                // frame runs resetOptionCursor and the match-length list opens at its first entry.
                setScreen(SCREEN_DIFFICULTY, true);
            } else {
                switch (optionCursor) {
                    case CHOICE_FIRST:
                        matchLength = 1;
                        break;
                    case CHOICE_SECOND:
                        matchLength = 3;
                        break;
                    case 2:
                        matchLength = 5;
                        break;
                }
                // Goes on to the color choice. choosingDifficulty stays false until the main
                // menu's new game sets it again.
                setScreen(SCREEN_COLOR, true);
            }
        }
        if (isSoftRightPressed()) {
            resetKeys();
            setScreen(SCREEN_MAIN_MENU, true);
        }
    }

    /**
     * Single player continues to difficulty, match length and color. Two players start the game at
     * once, so difficulty, matchLength and humanColor keep their previous values.
     */
    protected void updateModeMenu() {
        backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawImage(getImage("startscreen"), 0, 0, IMAGE_ANCHOR);

        if (isUpPressed() || isLeftPressed()) {
            resetKeys();
            playSound("menu", 1);
            optionCursor--;
        }
        if (isDownPressed() || isRightPressed()) {
            resetKeys();
            playSound("menu", 1);
            optionCursor++;
        }
        if (optionCursor < CHOICE_FIRST) {
            optionCursor = CHOICE_FIRST;
        }
        if (optionCursor > modeLabels.length - 1) {
            optionCursor = modeLabels.length - 1;
        }

        backGraphics.drawString(modeLabels[optionCursor], screenWidth / 2, MENU_TEXT_Y, TEXT_ANCHOR);

        if (isFirePressed() || isSoftLeftPressed()) {
            resetKeys();
            playSound("click_sound", 1);
            switch (optionCursor) {
                case CHOICE_FIRST:
                    playerMode = MENU_ITEM_NEW_GAME;
                    setScreen(SCREEN_DIFFICULTY, true);
                    break;

                case CHOICE_SECOND:
                    playerMode = MENU_ITEM_SOUND;
                    setScreen(SCREEN_GAME, true);
                    break;
            }
        }
        if (isSoftRightPressed()) {
            resetKeys();
            setScreen(SCREEN_MAIN_MENU, true);
        }
    }

    /**
     * humanColor only chooses which piece images and turn labels go to each side; the side that
     * moves owner code 2 is turnColor colorWhite either way.
     */
    protected void updateColorMenu() {
        backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawImage(getImage("startscreen"), 0, 0, IMAGE_ANCHOR);

        if (isUpPressed() || isLeftPressed()) {
            resetKeys();
            playSound("menu", 1);
            optionCursor--;
        }
        if (isDownPressed() || isRightPressed()) {
            resetKeys();
            playSound("menu", 1);
            optionCursor++;
        }
        if (optionCursor < CHOICE_FIRST) {
            optionCursor = CHOICE_FIRST;
        }
        if (optionCursor > colorLabels.length - 1) {
            optionCursor = colorLabels.length - 1;
        }

        backGraphics.drawString(colorLabels[optionCursor], screenWidth / 2, MENU_TEXT_Y, TEXT_ANCHOR);

        if (isFirePressed() || isSoftLeftPressed()) {
            resetKeys();
            playSound("click_sound", 1);
            switch (optionCursor) {
                case CHOICE_FIRST:
                    humanColor = colorWhite;
                    unloadImages();
                    break;

                case CHOICE_SECOND:
                    humanColor = colorBlack;
                    unloadImages();
                    break;
            }
            setScreen(SCREEN_GAME, true);
        }
        if (isSoftRightPressed()) {
            resetKeys();
            setScreen(SCREEN_MAIN_MENU, true);
        }
    }

    protected void updateHelpMenu() {
        backGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawImage(getImage("help-options"), 0, 0, IMAGE_ANCHOR);

        if (isUpPressed()) {
            resetKeys();
            playSound("menu", 1);
            listCursor--;
        }
        if (isDownPressed()) {
            resetKeys();
            playSound("menu", 1);
            listCursor++;
        }
        if (listCursor < 1) {
            listCursor = 0;
        }
        if (listCursor > helpTopics.length - 1) {
            listCursor = helpTopics.length - 1;
        }

        for (int i = 0; i < helpTopics.length; i++) {
            backGraphics.drawString(helpTopics[i], 20, HELP_TOP_Y + i * HELP_LINE_GAP, IMAGE_ANCHOR);
        }
        backGraphics.drawImage(getImage("arrow"), 10, HELP_TOP_Y + listCursor * HELP_LINE_GAP + 2, IMAGE_ANCHOR);

        if (isFirePressed() || isSoftLeftPressed()) {
            resetKeys();
            // Picking a topic only sets helpSection; while it is nonzero, updateGame sends the
            // following frames to updateHelpPage.
            switch (listCursor) {
                case 0:
                    helpSection = 1;
                    break;
                case 1:
                    helpSection = 2;
                    break;
                case 2:
                    helpSection = 3;
                    break;
                case 3:
                    setScreen(SCREEN_MAIN_MENU, true);
                    unloadImages();
                    break;
            }
        }
    }

    protected void resetHelpPage() {
        helpPage = 0;
    }

    /**
     * Up and left go back a page, down and right go forward. The page is clamped to the open
     * section's length after the keys are read, so the drawing above can show the previous frame's
     * page.
     */
    protected void updateHelpPage() {
        backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawImage(getImage("help-options"), 0, 0, IMAGE_ANCHOR);
        switch (helpSection) {
            case 1:
                for (int i = 0; i < helpRulesPages[helpPage].length; i++) {
                    backGraphics.drawString(helpRulesPages[helpPage][i], 5, HELP_TOP_Y + i * HELP_LINE_GAP, IMAGE_ANCHOR);
                }
                break;
            case 2:
                for (int i = 0; i < helpControlsPages[helpPage].length; i++) {
                    backGraphics.drawString(helpControlsPages[helpPage][i], 5, HELP_TOP_Y + i * HELP_LINE_GAP, IMAGE_ANCHOR);
                }
                break;
            case 3:
                for (int i = 0; i < helpCapturePages[helpPage].length; i++) {
                    backGraphics.drawString(helpCapturePages[helpPage][i], 5, HELP_TOP_Y + i * HELP_LINE_GAP, IMAGE_ANCHOR);
                }
                break;
        }

        if (isUpPressed()) {
            resetKeys();
            playSound("menu", 1);
            helpPage--;
        }
        if (isDownPressed()) {
            resetKeys();
            playSound("menu", 1);
            helpPage++;
        }
        if (isRightPressed()) {
            resetKeys();
            playSound("menu", 1);
            helpPage++;
        }
        if (isLeftPressed()) {
            resetKeys();
            playSound("menu", 1);
            helpPage--;
        }
        if (helpPage < 0) {
            helpPage = 0;
        }
        switch (helpSection) {
            case 1:
                if (helpPage > helpRulesPages.length - 1) {
                    helpPage = helpRulesPages.length - 1;
                }
                break;
            case 2:
                if (helpPage > helpControlsPages.length - 1) {
                    helpPage = helpControlsPages.length - 1;
                }
                break;
            case 3:
                if (helpPage > helpCapturePages.length - 1) {
                    helpPage = helpCapturePages.length - 1;
                }
                break;
        }

        if (isSoftRightPressed() || isFirePressed() || isSoftLeftPressed()) {
            resetKeys();
            playSound("click_sound", 1);
            // setScreen with the same screen clears that screen's own flag, so resetHelpPage runs
            // on the next frame and the next topic opens at its first page.
            setScreen(SCREEN_HELP, true);
            helpSection = 0;
        }

    }

    protected void initPauseMenu() {
        listCursor = PAUSE_CONTINUE;
        pauseMainMenu = true;
    }

    protected void updatePauseMenu() {
        backGraphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.drawImage(getImage("help-options"), 0, 0, IMAGE_ANCHOR);

        if (isUpPressed()) {
            resetKeys();
            playSound("menu", 1);
            listCursor--;
        }
        if (isDownPressed()) {
            resetKeys();
            playSound("menu", 1);
            listCursor++;
        }
        // Both lists share listCursor. The confirmation list clamps it to 1 and 2 so the question
        // line cannot be picked.
        if (pauseMainMenu) {
            if (listCursor < PAUSE_CONTINUE) {
                listCursor = PAUSE_CONTINUE;
            }
            if (listCursor > pauseItems.length - 1) {
                listCursor = pauseItems.length - 1;
            }
            for (int i = 0; i < pauseItems.length; i++) {
                backGraphics.drawString(pauseItems[i], 20, HELP_TOP_Y + i * HELP_LINE_GAP, IMAGE_ANCHOR);
            }
        }
        if (!pauseMainMenu) {
            if (listCursor < 1) {
                listCursor = 1;
            }
            if (listCursor > confirmItems.length - 1) {
                listCursor = confirmItems.length - 1;
            }
            for (int i = 0; i < confirmItems.length; i++) {
                backGraphics.drawString(confirmItems[i], 20, HELP_TOP_Y + i * HELP_LINE_GAP, IMAGE_ANCHOR);
            }
        }

        backGraphics.drawImage(getImage("arrow"), 10, HELP_TOP_Y + listCursor * HELP_LINE_GAP + 2, IMAGE_ANCHOR);

        if (isFirePressed() || isSoftLeftPressed()) {
            resetKeys();
            if (pauseMainMenu) {
                switch (listCursor) {
                    case PAUSE_CONTINUE:
                        pauseRequested = false;
                        setScreen(SCREEN_GAME, true);
                        unloadImages();
                        break;
                    case PAUSE_RESTART:
                        // Clearing the game flag makes the next frame run startRound with a new
                        // board. Scores are reset, and firstTurn brings back the roll-off.
                        turnPhase = PHASE_PICK_SOURCE;
                        whiteScore = 0;
                        blackScore = 0;
                        pauseRequested = false;
                        firstTurn = true;
                        screenInitialized[SCREEN_GAME] = false;
                        setScreen(SCREEN_GAME, true);
                        unloadImages();
                        break;
                    // Save-and-exit and plain exit ask for confirmation first, with the cursor
                    // starting on the yes entry.
                    case PAUSE_SAVE_EXIT:
                        pauseMainMenu = false;
                        pendingAction = PAUSE_SAVE_EXIT;
                        listCursor = 1;
                        break;
                    case PAUSE_EXIT:
                        pauseMainMenu = false;
                        pendingAction = PAUSE_EXIT;
                        listCursor = 1;
                        break;
                }
            } else {
                switch (listCursor) {
                    // Every confirmed action returns to the main menu with scores reset and
                    // firstTurn set. Saving calls packState first, while the board and scores are
                    // still intact.
                    case 1:
                        pauseRequested = false;
                        if (pendingAction == PAUSE_RESTART) {
                            whiteScore = 0;
                            blackScore = 0;
                            setScreen(SCREEN_MAIN_MENU, true);
                            firstTurn = true;
                            unloadImages();
                        }
                        if (pendingAction == PAUSE_EXIT) {
                            whiteScore = 0;
                            blackScore = 0;
                            setScreen(SCREEN_MAIN_MENU, true);
                            firstTurn = true;
                            unloadImages();
                        }
                        if (pendingAction == PAUSE_SAVE_EXIT) {
                            packState();
                            whiteScore = 0;
                            blackScore = 0;
                            setScreen(SCREEN_MAIN_MENU, true);
                            firstTurn = true;
                            unloadImages();
                        }
                        break;

                    // No goes back to the main pause list.
                    case 2:
                        pauseMainMenu = true;
                        break;
                }
            }
        }
    }

    protected void initBoard() {
        int i;
        int c;

        // Clears every cell, including the trays (column 0) and bars (column 7), before the start
        // position is placed.
        for (i = 0; i < 2; i++) {
            for (c = 0; c < 14; c++) {
                board[i][c][0] = CELL_EMPTY;
                board[i][c][1] = 0;
            }
        }
        // starting position
        board[0][1][0] = 2;
        // Code 2 starts with 2 on row 0 column 1, 5 on row 1 column 6, 3 on row 1 column 9 and 5
        // on row 0 column 13. Code 1 mirrors this with the rows swapped. Each side totals 2 + 5 +
        // 3 + 5 = 15, the tray count that checkGameWinner requires.
        board[0][1][1] = 2;
        board[0][6][0] = 1;
        board[0][6][1] = 5;
        board[0][9][0] = 1;
        board[0][9][1] = 3;
        board[0][13][0] = 2;
        board[0][13][1] = 5;
        board[1][13][0] = 1;
        board[1][13][1] = 5;
        board[1][9][0] = 2;
        board[1][9][1] = 3;
        board[1][6][0] = 2;
        board[1][6][1] = 5;
        board[1][1][0] = 1;
        board[1][1][1] = 2;
    }

    /**
     * blackScore (the code-1 side) is drawn near the top and whiteScore near the bottom. Each sits
     * beside a piece image chosen with the same humanColor mapping as drawBoard.
     */
    protected void drawScores() {
        backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        backGraphics.setColor(0, 0, 0);
        backGraphics.setClip(114, 21, 10, 10);
        backGraphics.drawString(String.valueOf(blackScore), 117, 21, TEXT_ANCHOR);

        backGraphics.setClip(114, 83, 10, 10);
        backGraphics.drawString(String.valueOf(whiteScore), 117, 83, TEXT_ANCHOR);

        if (humanColor == colorWhite) {
            backGraphics.setClip(114, 13, 7, 7);
            backGraphics.drawImage(getImage("tus_siyah"), 114, 13, IMAGE_ANCHOR);
            backGraphics.setClip(114, 92, 7, 7);
            backGraphics.drawImage(getImage("tus_beyaz"), 114, 92, IMAGE_ANCHOR);
        } else {
            backGraphics.setClip(114, 13, 7, 7);
            backGraphics.drawImage(getImage("tus_beyaz"), 114, 13, IMAGE_ANCHOR);
            backGraphics.setClip(114, 92, 7, 7);
            backGraphics.drawImage(getImage("tus_siyah"), 114, 92, IMAGE_ANCHOR);
        }
    }

    protected void drawBoard() {
        int px = PIECE_X_START;
        int py = PIECE_Y_START;
        int i;

        // pieces on the points, upper row then lower row
        for (i = 0; i < 2; i++) {
            int c;
            for (c = 1; c < 14; c++) {
                // Bar stacks (column 7) start 15 pixels nearer the middle: down on the upper row,
                // up on the lower. py is reset after each column, so the shift affects only the
                // bar. Two pieces on the upper bar are drawn at x 48, y 25 and 32.
                if (c == 7) {
                    if (i == 0) {
                        py += 15;
                    } else {
                        py -= 15;
                    }
                }

                if (board[i][c][0] != CELL_EMPTY) {
                    int count = board[i][c][1];
                    // At most 13 pieces of a stack are drawn; the count in board is not changed.
                    if (count > 13) {
                        count = 13;
                    }
                    int n;
                    for (n = 0; n < count; n++) {
                        // With humanColor white, code 1 gets the tus_siyah image and code 2 the
                        // tus_beyaz image; otherwise the two are swapped.
                        if (humanColor == colorWhite) {
                            switch (board[i][c][0]) {
                                case 1:
                                    backGraphics.setClip(px, py, 7, 7);
                                    backGraphics.drawImage(getImage("tus_siyah"), px, py, IMAGE_ANCHOR);
                                    break;
                                case 2:
                                    backGraphics.setClip(px, py, 7, 7);
                                    backGraphics.drawImage(getImage("tus_beyaz"), px, py, IMAGE_ANCHOR);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (board[i][c][0]) {
                                case 1:
                                    backGraphics.setClip(px, py, 7, 7);
                                    backGraphics.drawImage(getImage("tus_beyaz"), px, py, IMAGE_ANCHOR);
                                    break;
                                case 2:
                                    backGraphics.setClip(px, py, 7, 7);
                                    backGraphics.drawImage(getImage("tus_siyah"), px, py, IMAGE_ANCHOR);
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (i < 1) {
                            py += 7;
                        } else {
                            py -= 7;
                        }

                    }
                }
                if (i < 1) {
                    py = PIECE_Y_START;
                } else {
                    // Lower-row stacks start at y 94 (10 - 8 + 50 + 42) and grow upward 7 pixels
                    // per piece.
                    py = PIECE_Y_START - 8 + 50 + 42;
                }
                px -= 7;
            }
            px = PIECE_X_START;
            py = PIECE_Y_START - 8 + 50 + 42;
        }
        // pieces already borne off

        if (board[1][0][1] != 0 || board[0][0][1] != 0) {
            int offX = 97 + 6;
            int offY = 98;
            int top = board[1][0][1];
            int side;
            for (side = 0; side < 2; side++) {
                int n;
                for (n = 0; n < top; n++) {
                    if (side == 0) {
                        backGraphics.setClip(offX, offY, 7, 2);
                        if (humanColor == colorWhite) {
                            backGraphics.drawImage(getImage("kenarda_beyaz"), offX, offY, IMAGE_ANCHOR);
                        } else {
                            backGraphics.drawImage(getImage("kenarda_siyah"), offX, offY, IMAGE_ANCHOR);
                        }
                        offY -= 2;
                    }
                    if (side == 1) {
                        backGraphics.setClip(offX, offY, 7, 2);

                        if (humanColor == colorWhite) {
                            backGraphics.drawImage(getImage("kenarda_siyah"), offX, offY, IMAGE_ANCHOR);
                        } else {
                            backGraphics.drawImage(getImage("kenarda_beyaz"), offX, offY, IMAGE_ANCHOR);
                        }
                        offY += 2;
                    }
                }
                offX = 97 + 6;
                offY = 10;
                top = board[0][0][1];
            }
        }
        backGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * turnColor colorWhite is labelled with the name of humanColor and colorBlack with the other
     * name; setTurnMessage uses the same mapping.
     */
    protected void updateTurnMessage() {
        if (turnColor == colorWhite) {
            if (humanColor == colorWhite) {
                statusMessage = "Beyaz oynuyor";
            } else {
                statusMessage = "Siyah oynuyor";
            }
        } else {
            if (humanColor == colorBlack) {
                statusMessage = "Beyaz oynuyor";
            } else {
                statusMessage = "Siyah oynuyor";
            }
        }
    }

    /**
     * Each call while rolling picks fresh dice and adds one to rollCount, giving eight frames of
     * changing values; the values from the eighth roll stay. Nothing happens while a move is
     * animating.
     */
    protected void rollDice() {
        if (!moveInProgress) {
            if (rollCount < 8) {
                if (waitingForRoll) {
                    doRoll = true;
                }
            } else {
                doRoll = false;
                // Once the dice are final after switchTurn set rollPending, a mover whose cursor
                // is on the bar is checked for an entry point. With none, the turn passes with the
                // Gele message. This runs on every frame until rollPending is cleared.
                if (rollPending) {
                    noMovesLeft = false;
                    if (turnColor == colorWhite) {
                        // For colorWhite the check runs only with the cursor on its bar (column 7,
                        // row 1). For colorBlack it runs only on a human's turn; handleInput
                        // checks the computer's own bar.
                        if (cursorCol == 7 && cursorRow == 1) {
                            computeValidMoves();
                        }
                    } else {
                        if (computerTurn == 0) {
                            if (cursorCol == 7 && cursorRow == 0) {
                                computeValidMoves();
                            }
                        }
                    }
                    if (noMovesLeft) {
                        // In single-player mode a human who cannot enter hands the turn to the
                        // computer before switchTurn, which needs computerTurn already set.
                        if (playerMode == MENU_ITEM_NEW_GAME) {
                            if (computerTurn == 0) {
                                computerTurn = 1;
                            }
                        }
                        switchTurn();
                        statusMessage = "Gele";
                        noMovesLeft = false;
                    }
                }
            }
            if (doRoll) {
                die1 = 1 + random.nextInt(6);
                die2 = 1 + random.nextInt(6);
                // Dice are sorted so that die1 <= die2, so slot 0 of validMoves uses the smaller
                // die after a roll. 4 and 4 give two moves on each counter, four moves of 4 in
                // all; 2 and 5 give one each.
                if (die1 > die2) {
                    int temp = die1;
                    die1 = die2;
                    die2 = temp;
                }
                if (die1 == die2) {
                    movesLeft1 = 2;
                    movesLeft2 = 2;
                } else {
                    movesLeft1 = 1;
                    movesLeft2 = 1;
                }
                rollCount++;
            }
        }
    }

    /**
     * Also drives the opening roll-off while firstTurn is set, and rollOffStage counts its frames.
     * At stage 21 the first throw's die1 becomes rollOffFirst, and through stage 39 rollCount is
     * reset so the dice keep rolling. At 41 the second throw is compared and the starting side
     * chosen. Only die1 is drawn during the roll-off.
     */
    protected void drawDice() {
        rollDice();
        int dieValue = die1;
        int diceX = 111;
        int diceY = 45;
        int drawCount;
        int i = 0;

        if (rollOffStage == 1 && firstTurn) {
            rollCount = 0;
            messageY = -20;
            messageTimer = 0;
        }
        if (rollOffStage > 20 && rollOffStage < 40 && firstTurn) {
            if (rollOffStage == 21) {
                rollOffFirst = die1;
                if (playerMode == MENU_ITEM_SOUND) {
                    statusMessage = "1.oyuncu " + die1 + " attı.";
                } else {
                    statusMessage = "siz " + die1 + " attınız.";
                }
                messageY = -20;
                messageTimer = 0;
            }
            rollCount = 0;
        }
        if (rollOffStage > 40 && firstTurn) {
            // A tie is broken by lowering the second throw: 4 against 4 makes it 3, and 1 against
            // 1 makes it 0 and then 2. So the first throw wins every tie except 1 against 1.
            if (die1 == rollOffFirst) {
                die1--;
                if (die1 == 0) {
                    die1 = 2;
                }
            }
            if (playerMode == MENU_ITEM_SOUND) {
                statusMessage = "2.oyuncu " + die1 + " attı.";
            } else {
                statusMessage = "bilgisayar " + die1 + " attı.";
            }

            messageY = -20;
            messageTimer = 0;

            if (rollOffStage == 41) {
                // A higher first throw gives colorWhite (player one) the opening move. Otherwise
                // colorBlack starts, and it is the computer in single-player mode.
                if (rollOffFirst > die1) {
                    turnColor = colorWhite;
                    computerTurn = 0;
                    firstTurn = false;
                } else {
                    turnColor = colorBlack;
                    if (playerMode == MENU_ITEM_SOUND) {
                        computerTurn = 0;
                    } else {
                        computerTurn = 1;
                    }
                    firstTurn = false;
                }
            }
        }
        if (firstTurn && rollOffStage < 42) {
            drawCount = 1;
            rollOffStage++;
        } else {
            drawCount = 2;
        }
        // The two dice are stacked 14 pixels apart from (111, 45), each a 13-pixel image chosen by
        // its value.
        for (i = 0; i < drawCount; i++) {
            switch (dieValue) {
                case 1:
                    backGraphics.setClip(diceX, diceY, 13, 13);
                    backGraphics.drawImage(getImage("zar1"), diceX, diceY, IMAGE_ANCHOR);
                    break;
                case 2:
                    backGraphics.setClip(diceX, diceY, 13, 13);
                    backGraphics.drawImage(getImage("zar2"), diceX, diceY, IMAGE_ANCHOR);
                    break;
                case 3:
                    backGraphics.setClip(diceX, diceY, 13, 13);
                    backGraphics.drawImage(getImage("zar3"), diceX, diceY, IMAGE_ANCHOR);
                    break;
                case 4:
                    backGraphics.setClip(diceX, diceY, 13, 13);
                    backGraphics.drawImage(getImage("zar4"), diceX, diceY, IMAGE_ANCHOR);
                    break;
                case 5:
                    backGraphics.setClip(diceX, diceY, 13, 13);
                    backGraphics.drawImage(getImage("zar5"), diceX, diceY, IMAGE_ANCHOR);
                    break;
                case 6:
                    backGraphics.setClip(diceX, diceY, 13, 13);
                    backGraphics.drawImage(getImage("zar6"), diceX, diceY, IMAGE_ANCHOR);
                    break;
            }
            dieValue = die2;
            diceY += 14;
        }
    }

    /**
     * Moves one piece from the cursor point to the target point with no legality check, then moves
     * the cursor to the target. targetCol 0 means bearing off into the mover's tray, whose row is
     * fixed by the piece code, not by targetRow.
     */
    protected void makeMove() {
        if (targetCol == 0) {
            if (board[cursorRow][cursorCol][0] == 2) {
                board[1][0][0] = 2;
                board[1][0][1]++;
            } else {
                board[0][0][0] = 1;
                board[0][0][1]++;
            }
        } else {
            if (board[targetRow][targetCol][0] == CELL_EMPTY) {
                board[targetRow][targetCol][0] = board[cursorRow][cursorCol][0];
                board[targetRow][targetCol][1] = 1;
            } else if (board[targetRow][targetCol][0] == board[cursorRow][cursorCol][0]) {
                board[targetRow][targetCol][1] = board[targetRow][targetCol][1] + 1;
            } else {
                board[targetRow][targetCol][0] = board[cursorRow][cursorCol][0];
                board[targetRow][targetCol][1] = 1;
                if (board[cursorRow][cursorCol][0] == 2) {
                    // The hit is pushed as (column, row) so trial moves can be undone. Once the
                    // stack is full, later hits overwrite indices 10 and 11.
                    hitPositions[hitCount] = targetCol;
                    hitPositions[hitCount + 1] = targetRow;

                    hitCount += 2;

                    if (hitCount > 10) {
                        hitCount = 10;
                    }
                    board[0][7][0] = 1;
                    board[0][7][1] = board[0][7][1] + 1;
                } else {
                    hitPositions[hitCount] = targetCol;
                    hitPositions[hitCount + 1] = targetRow;
                    hitCount += 2;

                    if (hitCount > 10) {
                        hitCount = 10;
                    }

                    board[1][7][0] = 2;
                    board[1][7][1] = board[1][7][1] + 1;
                }
            }
        }
        // Taking the mover's last piece from a point clears its owner; a lone piece leaving the
        // bar, for example, leaves column 7 empty.
        board[cursorRow][cursorCol][1] = board[cursorRow][cursorCol][1] - 1;

        if (board[cursorRow][cursorCol][1] == 0) {
            board[cursorRow][cursorCol][0] = CELL_EMPTY;
        }
        // After bearing off, targetCol itself becomes 1, so the cursor lands on column 1 of
        // targetRow, and callers read 1 from targetCol afterwards.
        if (targetCol == 0) {
            targetCol = 1;
        }
        cursorCol = targetCol;
        cursorRow = targetRow;
        turnPhase = PHASE_PICK_SOURCE;
    }

    /**
     * Runs once per frame after the dice are final. With computerTurn 0 it reads keys: a fire
     * press on an own piece computes its slots and enters PHASE_PICK_TARGET, and a second fire
     * press applies the target. Otherwise it plays one computer move per call.
     */
    protected void handleInput() {
        if (computerTurn == 0) {
            // Key 9 cancels a target choice, except for a piece on the bar, which has to enter.
            if (isKey9Pressed()) {
                resetKeys();
                if ((turnPhase == PHASE_PICK_TARGET) && (cursorCol != 7)) {
                    turnPhase = PHASE_PICK_SOURCE;
                }
            }
            // Number keys 1..4 jump straight to a validMoves slot and load keyState with FLAG_FIRE.
            // For a double, key 2 means the combined slot 2, and key 3 means slot 2 or 3 depending
            // on whether the dice differ.
            if (isKey1Pressed()) {
                if ((turnPhase == PHASE_PICK_TARGET)) {
                    // Key 1 prefers the die1 move while die1 is unused and falls back to the die2
                    // move; with neither available it does nothing.
                    if (movesLeft1 > 0 && validMoves[0][0] != -1) {
                        keyState = FLAG_FIRE;
                        targetCol = validMoves[0][0];
                        targetRow = validMoves[0][1];
                    } else if (movesLeft2 > 0 && validMoves[1][0] != -1) {
                        keyState = FLAG_FIRE;
                        targetCol = validMoves[1][0];
                        targetRow = validMoves[1][1];
                    } else {
                        resetKeys();
                    }
                }
            }
            if (isKey2Pressed()) {
                if (turnPhase == PHASE_PICK_TARGET) {
                    if (die1 != die2) {
                        // Without a double, key 2 plays the combined move when one single move is
                        // missing. When both single moves exist it plays the die2 move and leaves
                        // the combined move to key 3.
                        if (validMoves[2][0] != -1 && validMoves[0][0] == -1) {
                            keyState = FLAG_FIRE;
                            targetCol = validMoves[2][0];
                            targetRow = validMoves[2][1];
                        } else if (validMoves[2][0] != -1 && validMoves[1][0] == -1) {
                            keyState = FLAG_FIRE;
                            targetCol = validMoves[2][0];
                            targetRow = validMoves[2][1];
                        } else if (validMoves[0][0] != -1 && validMoves[1][0] != -1) {
                            keyState = FLAG_FIRE;
                            targetCol = validMoves[1][0];
                            targetRow = validMoves[1][1];
                        } else {
                            resetKeys();
                        }
                    } else {
                        // For a double, slot 1 repeats slot 0, so key 2 plays two steps through
                        // slot 2.
                        if (validMoves[2][0] != -1) {
                            keyState = FLAG_FIRE;
                            targetCol = validMoves[2][0];
                            targetRow = validMoves[2][1];
                        } else {
                            resetKeys();
                        }
                    }
                }
            }
            if (isKey3Pressed()) {
                if (turnPhase == PHASE_PICK_TARGET) {
                    if (die1 != die2) {
                        if (movesLeft1 > 0 && movesLeft2 > 0 && validMoves[2][0] != -1) {
                            keyState = FLAG_FIRE;
                            targetCol = validMoves[2][0];
                            targetRow = validMoves[2][1];
                        } else {
                            resetKeys();
                        }
                    } else {
                        if (movesLeft1 > 0 && movesLeft2 > 0 && validMoves[3][0] != -1) {
                            keyState = FLAG_FIRE;
                            targetCol = validMoves[3][0];
                            targetRow = validMoves[3][1];
                        } else {
                            resetKeys();
                        }
                    }
                }
            }
            if (isKey4Pressed()) {
                if (turnPhase == PHASE_PICK_TARGET) {
                    if (validMoves[4][0] != -1) {
                        keyState = FLAG_FIRE;
                        targetCol = validMoves[4][0];
                        targetRow = validMoves[4][1];
                    } else {
                        resetKeys();
                    }
                }
            }
            // In phase 1, right walks the cursor toward column 1 on its row, looking for the next
            // own piece. The bar column is skipped unless the mover has a piece there. In phase 2
            // it walks the target toward column 0 until it finds a valid slot, the source point
            // (which cancels), or column 0.
            if (isRightPressed()) {
                resetKeys();
                int tmpCol = cursorCol;
                int tmpRow = cursorRow;
                playSound("menu", 1);
                if (turnPhase == PHASE_PICK_SOURCE) {
                    boolean foundTarget = false;
                    while (foundTarget == false) {
                        // At column 8 an extra step skips the bar when the mover has no piece
                        // there, so the walk goes straight from 8 to 6. If no own piece lies
                        // toward column 1, the loop ends at column 1 and the cursor stays where it
                        // was.
                        if (tmpCol == 8) {
                            if (turnColor == colorWhite) {
                                if (board[1][7][0] == CELL_EMPTY) {
                                    tmpCol--;
                                }
                            } else {
                                if (board[0][7][0] == CELL_EMPTY) {
                                    tmpCol--;
                                }
                            }
                        }
                        tmpCol--;
                        if (tmpCol <= 1) {
                            foundTarget = true;
                            tmpCol = 1;
                        }
                        if (turnColor == colorWhite) {
                            if (board[tmpRow][tmpCol][0] == 2) {
                                cursorCol = tmpCol;
                                cursorRow = tmpRow;
                                foundTarget = true;
                            }
                        } else {
                            if (board[tmpRow][tmpCol][0] == 1) {
                                cursorCol = tmpCol;
                                cursorRow = tmpRow;
                                foundTarget = true;
                            }
                        }
                    }
                } else {
                    int tmpTargetCol = targetCol;
                    int tmpTargetRow = targetRow;
                    boolean foundTarget = false;
                    while (foundTarget == false) {
                        // The target walk skips column 7, which no slot in validMoves ever holds.
                        if (tmpTargetCol == 8) {
                            tmpTargetCol--;
                        }
                        tmpTargetCol--;
                        if (tmpTargetCol <= 0) {
                            tmpTargetCol = 0;
                        }
                        int slot;
                        for (slot = 0; slot < 5; slot++) {
                            if (validMoves[slot][0] == tmpTargetCol) {
                                if (validMoves[slot][1] == tmpTargetRow) {
                                    foundTarget = true;
                                }
                            }
                        }
                        if (foundTarget == true) {
                            targetCol = tmpTargetCol;
                            targetRow = tmpTargetRow;
                        } else {
                            if (tmpTargetCol == cursorCol && tmpTargetRow == cursorRow) {
                                targetCol = tmpTargetCol;
                                targetRow = tmpTargetRow;
                                foundTarget = true;
                            } else {
                                if (tmpTargetCol == 0) {
                                    foundTarget = true;
                                }
                            }
                        }
                    }
                }
            }
            // Mirror of the right handling, walking toward column 13.
            if (isLeftPressed()) {
                resetKeys();
                int tmpCol = cursorCol;
                int tmpRow = cursorRow;
                playSound("menu", 1);
                if (turnPhase == PHASE_PICK_SOURCE) {
                    boolean foundTarget = false;
                    while (foundTarget == false) {
                        // From column 6 an empty bar is skipped, so the walk goes straight to 8.
                        // The walk stops at column 13, leaving the cursor unchanged if nothing was
                        // found.
                        if (tmpCol == 6) {
                            if (turnColor == colorWhite) {
                                if (board[1][7][0] == CELL_EMPTY) {
                                    tmpCol++;
                                }
                            } else {
                                if (board[0][7][0] == CELL_EMPTY) {
                                    tmpCol++;
                                }
                            }
                        }
                        tmpCol++;
                        if (tmpCol >= 13) {
                            tmpCol = 13;
                            foundTarget = true;
                        }
                        if (turnColor == colorWhite) {
                            if (board[tmpRow][tmpCol][0] == 2) {
                                cursorCol = tmpCol;
                                cursorRow = tmpRow;
                                foundTarget = true;
                            }
                        } else {
                            if (board[tmpRow][tmpCol][0] == 1) {
                                cursorCol = tmpCol;
                                cursorRow = tmpRow;
                                foundTarget = true;
                            }
                        }
                    }
                } else {
                    int tmpTargetCol = targetCol;
                    int tmpTargetRow = targetRow;
                    boolean foundTarget = false;
                    while (foundTarget == false) {
                        if (tmpTargetCol == 6) {
                            tmpTargetCol++;
                        }
                        tmpTargetCol++;
                        if (tmpTargetCol >= 13) {
                            tmpTargetCol = 13;
                        }
                        int slot;
                        for (slot = 0; slot < 5; slot++) {
                            if (validMoves[slot][0] == tmpTargetCol) {
                                if (validMoves[slot][1] == tmpTargetRow) {
                                    foundTarget = true;
                                }
                            }
                        }
                        if (foundTarget == true) {
                            targetCol = tmpTargetCol;
                            targetRow = tmpTargetRow;
                        } else {
                            if (tmpTargetCol == cursorCol && tmpTargetRow == cursorRow) {
                                targetCol = tmpTargetCol;
                                targetRow = tmpTargetRow;
                                foundTarget = true;
                            } else {
                                if (tmpTargetCol == 13) {
                                    foundTarget = true;
                                }
                            }
                        }
                    }
                }
            }
            // Up moves the source cursor to the upper row. Coming from a column below 7 it lands
            // on the lowest own column there, and from above 7 on the highest. With no own piece
            // on that row only the row changes, and a cursor on the bar does not move.
            if (isUpPressed()) {
                resetKeys();
                int tmpCol = cursorCol;
                playSound("menu", 1);
                if (turnPhase == PHASE_PICK_SOURCE) {
                    if (cursorCol != 7) {
                        cursorRow = 0;
                        if (tmpCol < 7) {
                            for (int col = 13; col >= 1; col--) {
                                if (turnColor == colorWhite) {
                                    if (board[0][col][0] == 2) {
                                        cursorCol = col;
                                    }
                                } else {
                                    if (board[0][col][0] == 1) {
                                        cursorCol = col;
                                    }
                                }
                            }
                        } else if (tmpCol > 7) {
                            for (int col = 1; col < 14; col++) {
                                if (turnColor == colorWhite) {
                                    if (board[0][col][0] == 2) {
                                        cursorCol = col;
                                    }
                                } else {
                                    if (board[0][col][0] == 1) {
                                        cursorCol = col;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // In the target phase up only acts from the lower row. It looks for a valid
                    // slot on the upper row, scanning from column 1 upward or from 13 downward
                    // depending on which side the target was on, and stops at the source point or
                    // the end of the row.
                    int tmpTargetCol = targetCol;
                    if (targetRow == 1) {
                        int row = 0;
                        if (tmpTargetCol < 7) {
                            int col = 0;
                            boolean foundTarget = false;
                            while (foundTarget == false) {
                                if (col == 6) {
                                    col++;
                                }
                                col++;
                                if (col >= 13) {
                                    col = 13;
                                }
                                int slot;
                                for (slot = 0; slot < 5; slot++) {
                                    if (validMoves[slot][0] == col) {
                                        if (validMoves[slot][1] == row) {
                                            foundTarget = true;
                                        }
                                    }
                                }
                                if (foundTarget == true) {
                                    targetCol = col;
                                    targetRow = row;
                                } else {
                                    if (col == cursorCol && row == cursorRow) {
                                        targetCol = col;
                                        targetRow = row;
                                        foundTarget = true;
                                    } else {
                                        if (col == 13) {
                                            foundTarget = true;
                                        }
                                    }
                                }
                            }
                        } else if (tmpTargetCol > 7) {
                            int col = 14;
                            boolean foundTarget = false;
                            while (foundTarget == false) {
                                if (col == 8) {
                                    col--;
                                }
                                col--;
                                if (col <= 0) {
                                    col = 0;
                                }
                                int slot;
                                for (slot = 0; slot < 5; slot++) {
                                    if (validMoves[slot][0] == col) {
                                        if (validMoves[slot][1] == row) {
                                            foundTarget = true;
                                        }
                                    }
                                }
                                if (foundTarget == true) {
                                    targetCol = col;
                                    targetRow = row;
                                } else {
                                    if (col == cursorCol && row == cursorRow) {
                                        targetCol = col;
                                        targetRow = row;
                                        foundTarget = true;
                                    } else {
                                        if (col == 0) {
                                            foundTarget = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Mirror of up for the lower row, except that the target-phase scans here do not stop
            // at the source point.
            if (isDownPressed()) {
                resetKeys();
                int tmpCol = cursorCol;
                playSound("menu", 1);
                if (turnPhase == PHASE_PICK_SOURCE) {
                    if (cursorCol != 7) {
                        cursorRow = 1;
                        if (tmpCol < 7) {
                            for (int col = 13; col >= 1; col--) {
                                if (turnColor == colorWhite) {
                                    if (board[1][col][0] == 2) {
                                        cursorCol = col;
                                    }
                                } else {
                                    if (board[1][col][0] == 1) {
                                        cursorCol = col;
                                    }
                                }
                            }
                        } else if (tmpCol > 7) {
                            for (int col = 1; col < 14; col++) {
                                if (turnColor == colorWhite) {
                                    if (board[1][col][0] == 2) {
                                        cursorCol = col;
                                    }
                                } else {
                                    if (board[1][col][0] == 1) {
                                        cursorCol = col;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    int tmpTargetCol = targetCol;
                    if (targetRow == 0) {
                        int row = 1;
                        if (tmpTargetCol < 7) {
                            int col = 0;
                            boolean foundTarget = false;
                            while (foundTarget == false) {
                                if (col == 6) {
                                    col++;
                                }
                                col++;
                                if (col >= 13) {
                                    col = 13;
                                }
                                int slot;
                                for (slot = 0; slot < 5; slot++) {
                                    if (validMoves[slot][0] == col) {
                                        if (validMoves[slot][1] == row) {
                                            foundTarget = true;
                                        }
                                    }
                                }
                                if (foundTarget == true) {
                                    targetCol = col;
                                    targetRow = row;
                                } else {
                                    if (col == 13) {
                                        foundTarget = true;
                                    }
                                }
                            }
                        } else if (tmpTargetCol > 7) {
                            int col = 14;
                            boolean foundTarget = false;
                            while (foundTarget == false) {
                                if (col == 8) {
                                    col--;
                                }
                                col--;
                                if (col <= 0) {
                                    col = 0;
                                }
                                int slot;
                                for (slot = 0; slot < 5; slot++) {
                                    if (validMoves[slot][0] == col) {
                                        if (validMoves[slot][1] == row) {
                                            foundTarget = true;
                                        }
                                    }
                                }
                                if (foundTarget == true) {
                                    targetCol = col;
                                    targetRow = row;
                                } else {
                                    if (col == 0) {
                                        foundTarget = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isFirePressed()) {
                resetKeys();
                playSound("click_sound", 1);
                if (!roundOver) {
                    if (turnPhase == PHASE_PICK_SOURCE) {
                        // An empty cursor point is ignored, and a point held by the other side
                        // only shows a hint naming the pieces to pick.
                        if (!isCursorEmpty()) {
                            if (turnColor == colorWhite) {
                                if (board[cursorRow][cursorCol][0] == 2) {
                                    computeValidMoves();
                                    resolveDoubleMove();
                                    turnPhase = PHASE_PICK_TARGET;
                                    targetCol = cursorCol;
                                    targetRow = cursorRow;
                                    // No slot is ever on the bar column, so a bar piece's target
                                    // starts beside it at column 8.
                                    if (cursorCol == 7) {
                                        targetCol = 8;
                                    }
                                } else {
                                    if (humanColor == colorWhite) {
                                        statusMessage = "Beyaz taşları seçin";
                                    } else {
                                        statusMessage = "Siyah taşları seçin";
                                    }
                                    messageY = -20; // reset message scroll
                                    messageTimer = 0;
                                }
                            } else {
                                if (board[cursorRow][cursorCol][0] == 1) {
                                    computeValidMoves();
                                    resolveDoubleMove();
                                    turnPhase = PHASE_PICK_TARGET;
                                    targetCol = cursorCol;
                                    targetRow = cursorRow;
                                    if (cursorCol == 7) {
                                        targetCol = 8;
                                    }
                                } else {
                                    if (humanColor == colorWhite) {
                                        statusMessage = "Siyah taşları seçin";
                                    } else {
                                        statusMessage = "Beyaz taşları seçin";
                                    }
                                    messageY = -20;
                                    messageTimer = 0;
                                }

                            }
                        }
                    } else {
                        // Selecting the source point again cancels the selection.
                        if (cursorCol == targetCol && cursorRow == targetRow) {
                            turnPhase = PHASE_PICK_SOURCE;
                            clearValidMoves();
                        } else {
                            // prepareMoveAnim must run before the board changes, because it reads
                            // the source and target counts to work out the piece's start and end
                            // pixels.
                            prepareMoveAnim();
                            boolean applied = applyMoveToTarget();
                            if (applied == false) {
                                statusMessage = "hatalı hamle.";
                                // A target that is not in validMoves keeps PHASE_PICK_TARGET, so
                                // another target can be chosen.
                                rollPending = false;
                            } else {
                                moveInProgress = true;
                                makeMove();
                                // The arriving piece is hidden by lowering the destination count
                                // that prepareMoveAnim recorded; animateMove adds it back on its
                                // last frame.
                                board[pendingMove[3]][pendingMove[2]][1]--;
                                clearValidMoves();
                                noMovesLeft = false;
                                // A mover with pieces still on the bar is forced back onto the bar
                                // in the target phase. If no entry exists, computeValidMoves sets
                                // noMovesLeft and the moves still left are forfeited below.
                                if (turnColor == colorWhite) {
                                    if (board[1][7][0] != CELL_EMPTY) {
                                        cursorCol = 7;
                                        cursorRow = 1;
                                        turnPhase = PHASE_PICK_TARGET;
                                        targetCol = 8;
                                        computeValidMoves();
                                    }
                                }
                                if (turnColor == colorBlack) {
                                    if (board[0][7][0] != CELL_EMPTY) {
                                        cursorCol = 7;
                                        cursorRow = 0;
                                        turnPhase = PHASE_PICK_TARGET;
                                        targetCol = 8;
                                        computeValidMoves();
                                    }
                                }
                                if (noMovesLeft) {
                                    movesLeft1 = 0;
                                    movesLeft2 = 0;
                                    noMovesLeft = false;
                                }
                                // The turn ends once the animation finishes if both dice are
                                // spent, or if no piece has a single-die move while allPiecesHome
                                // is false. In single-player mode the computer moves next.
                                if (movesLeft1 <= 0 && movesLeft2 <= 0) {
                                    playSound("dice", 2);
                                    if (playerMode == MENU_ITEM_NEW_GAME) {
                                        computerTurn = 1;
                                    }
                                    pendingEndTurn = true;
                                } else if (!canAnyMove()) {
                                    if (!allPiecesHome()) {
                                        if (playerMode != MENU_ITEM_SOUND) {
                                            computerTurn = 1;
                                        }
                                        pendingEndTurn = true;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    setScreen(SCREEN_GAME, true);
                }
            }

        } else {
            // Computer turn. It acts only when the dice are final, no animation runs and
            // colorBlack is to move. Each call plays one move, so a two-move plan takes two calls
            // with an animation between them.
            if (!doRoll) {
                if (!moveInProgress) {
                    if (turnColor == colorBlack && rollCount == 8) {
                        boolean failed = false;
                        // A computer piece on the bar that cannot enter ends the computer's turn.
                        if (cursorCol == 7 && cursorRow == 0) {
                            if (board[0][7][0] != CELL_EMPTY) {
                                noMovesLeft = false;
                                computeValidMoves();
                                if (noMovesLeft) {
                                    computerTurn = 0;
                                }
                            }
                        }
                        if (computerTurn == 1) {
                            // bestMoves[3][1] at -1 means no second move is waiting, so a new
                            // search runs; if it finds nothing, the turn ends. Otherwise the
                            // stored second move is played and the store cleared.
                            if (bestMoves[3][1] == -1) {
                                chooseComputerMove();
                                if (bestMoves[0][0] == -1) {
                                    computerTurn = 0;
                                }
                            } else {
                                cursorCol = bestMoves[2][0];
                                cursorRow = bestMoves[2][1];
                                targetCol = bestMoves[3][0];
                                targetRow = bestMoves[3][1];
                                clearBestMoves();
                            }
                            if (computerTurn == 1) {
                                // validMoves is refilled for the chosen source so
                                // applyMoveToTarget can find the slot that matches the target.
                                computeValidMoves();
                            }
                        }
                        if (computerTurn == 1) {
                            prepareMoveAnim();
                            boolean applied = applyMoveToTarget();
                            if (applied) {
                                moveInProgress = true;
                                makeMove();
                                board[pendingMove[3]][pendingMove[2]][1]--;
                                clearValidMoves();
                            } else {
                                failed = true;
                            }
                        }
                        if (movesLeft1 <= 0 && movesLeft2 <= 0) {
                            computerTurn = 0;
                        }
                        // Ending the computer's turn: a blocked bar or a failed move switches at
                        // once, and anything else switches after the animation through
                        // pendingEndTurn.
                        if (computerTurn == 0) {
                            clearBestMoves();
                            if (cursorCol == 7 && cursorRow == 0 && noMovesLeft) {
                                switchTurn();
                                statusMessage = "Gele";
                            } else if (failed) {
                                switchTurn();
                            } else {
                                pendingEndTurn = true;
                            }
                        } else {
                            rollPending = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after computerTurn is set for the next mover. It moves the cursor off the bar and
     * tray columns, and for a human next mover places it on the first square, upper row first and
     * by rising column, that holds the next mover's pieces.
     */
    protected void switchTurn() {
        if (cursorCol == 7) {
            cursorCol = 8;
        }
        if (cursorCol == 0) {
            cursorCol = 1;
        }
        clearValidMoves();
        clearBestMoves();
        turnPhase = PHASE_PICK_SOURCE;
        messageY = -20;
        messageTimer = 0;
        if (computerTurn == 0) {
            boolean foundStart = false;
            for (int row = 0; row < 2; row++) {
                for (int col = 1; col < 14; col++) {
                    if (foundStart == false) {
                        if (turnColor == colorWhite) {
                            if (board[row][col][0] == 1) {
                                cursorCol = col;
                                cursorRow = row;
                                foundStart = true;
                            }
                        } else {
                            if (board[row][col][0] == 2) {
                                cursorCol = col;
                                cursorRow = row;
                                foundStart = true;
                            }
                        }
                    }
                }
            }
        }
        // If the new mover has a piece on the bar, the turn starts in the target phase from the
        // bar.
        if (turnColor == colorWhite) {
            turnColor = colorBlack;
            if (board[0][7][0] != CELL_EMPTY) {
                cursorCol = 7;
                cursorRow = 0;
                turnPhase = PHASE_PICK_TARGET;
                targetCol = 8;
            }
        } else {
            turnColor = colorWhite;
            if (board[1][7][0] != CELL_EMPTY) {
                cursorCol = 7;
                cursorRow = 1;
                turnPhase = PHASE_PICK_TARGET;
                targetCol = 8;
            }
        }
        // rollCount 0 and rollPending restart the dice and the bar-entry check. Outside the
        // roll-off, waitingForRoll false makes updateRound wait for a fire press or for the
        // computer before rolling.
        rollCount = 0;
        rollPending = true;
        updateTurnMessage();
        if (!firstTurn) {
            waitingForRoll = false;
        }
    }

    /**
     * Highlights are 7x35 strips at x = 97 - 7 * column and y = 10 + 54 * row, so column 1 on the
     * lower row gives (90, 64); a bear-off target is drawn at x 103. Move digits are shown only on
     * a human turn with no animation running.
     */
    protected void drawHighlights() {
        backGraphics.setClip(97 - 7 * cursorCol, PIECE_Y_START + 54 * cursorRow, 7, 35);
        backGraphics.drawImage(getImage("high_yesil"), 97 - 7 * cursorCol, PIECE_Y_START + 54 * cursorRow, IMAGE_ANCHOR);

        if (turnPhase == PHASE_PICK_TARGET) {
            if (targetCol == 0) {
                backGraphics.setClip(103, PIECE_Y_START + 54 * targetRow, 7, 35);
                backGraphics.drawImage(getImage("high_beyaz"), 103, PIECE_Y_START + 54 * targetRow, IMAGE_ANCHOR);
            } else {
                backGraphics.setClip(97 - 7 * targetCol, PIECE_Y_START + 54 * targetRow, 7, 35);
                backGraphics.drawImage(getImage("high_beyaz"), 97 - 7 * targetCol, PIECE_Y_START + 54 * targetRow, IMAGE_ANCHOR);
            }
        }
        backGraphics.setClip(0, 0, screenWidth, screenHeight);

        if (computerTurn == 0 && !moveInProgress) {
            drawMovesLeft();
        }
    }

    /**
     * Marks each slot in validMoves with a digit cut from the rakamlar image. A 7x9 clip window
     * sits at the marker, and the image is shifted left by 7 for each marker already drawn and up
     * by 9. So the n-th marker shows the n-th 7-pixel cell of the image's second 9-pixel band.
     */
    protected void drawMovesLeft() {
        if (turnPhase == PHASE_PICK_TARGET) {
            int digitX = 0;
            int digitY = 0;
            int baseX;
            int baseY;
            int digitIndex = 1;
            for (int i = 0; i < 5; i++) {
                if (validMoves[i][0] != -1) {
                    if (validMoves[i][0] == 0) {
                        baseX = 105;
                        baseY = 1 + 102 * validMoves[i][1];
                        switch (digitIndex) {
                            case 1:
                                digitX = baseX - 0;
                                digitY = baseY - 9;
                                break;
                            case 2:
                                digitX = baseX - 7;
                                digitY = baseY - 9;
                                break;
                            case 3:
                                digitX = baseX - 14;
                                digitY = baseY - 9;
                                break;
                            case 4:
                                digitX = baseX - 21;
                                digitY = baseY - 9;
                                break;
                        }
                        backGraphics.setClip(baseX, baseY, 7, 9);
                        backGraphics.drawImage(getImage("rakamlar"), digitX, digitY, IMAGE_ANCHOR);
                        digitIndex++;
                    } else {
                        // For a double with both counters unused, slot 1 repeats slot 0 and is
                        // skipped. Point markers sit at x = 90 - 7 * (column - 1), at y 1 on the
                        // upper row and 101 on the lower; bear-off markers use x 105 with y 1 or
                        // 103.
                        if (die1 != die2 || movesLeft1 < 1 || movesLeft2 < 1 || i != 1) {
                            baseX = 90 - 7 * (validMoves[i][0] - 1);
                            baseY = 1 + 100 * validMoves[i][1];
                            switch (digitIndex) {
                                case 1:
                                    digitX = baseX - 0;
                                    digitY = baseY - 9;
                                    break;
                                case 2:
                                    digitX = baseX - 7;
                                    digitY = baseY - 9;
                                    break;
                                case 3:
                                    digitX = baseX - 14;
                                    digitY = baseY - 9;
                                    break;
                                case 4:
                                    digitX = baseX - 21;
                                    digitY = baseY - 9;
                                    break;
                            }
                            backGraphics.setClip(baseX, baseY, 7, 9);
                            backGraphics.drawImage(getImage("rakamlar"), digitX, digitY, IMAGE_ANCHOR);
                            digitIndex++;
                        }
                    }
                }
            }
        }
    }

    public boolean isCursorEmpty() {
        if (board[cursorRow][cursorCol][0] == CELL_EMPTY) {
            return true;
        }
        return false;
    }

    /**
     * Compares one piece of each side: the code-1 piece found last when scanning row 0 then row 1
     * by rising column, and the code-2 piece found last when scanning row 1 then row 0 by falling
     * column. A side with no such piece leaves (0, 0). evaluateBoard applies most of its terms
     * only when this is true.
     */
    protected boolean isRaceLeader() {
        int[] lowest = new int[2];
        int[] highest = new int[2];
        for (int i = 0; i < 2; i++) {
            for (int col = 1; col < 14; col++) {
                if (board[i][col][0] == 1) {
                    lowest[0] = i;
                    lowest[1] = col;
                }
            }
        }
        for (int i = 1; i >= 0; i--) {
            for (int col = 13; col >= 1; col--) {
                if (board[i][col][0] == 2) {
                    highest[0] = i;
                    highest[1] = col;
                }
            }
        }
        // True whenever code 2 has a piece on its bar. Otherwise the two pieces' rows decide, and
        // on a shared row their columns do, with the column test reversed between row 0 and row 1.
        if (board[1][7][0] == 2) {
            return true;
        }
        if (lowest[0] == highest[0] && lowest[0] == 0) {
            if (lowest[1] > highest[1]) {
                return true;
            } else {
                return false;
            }
        } else if (lowest[0] == highest[0] && lowest[0] == 1) {
            if (lowest[1] < highest[1]) {
                return true;
            } else {
                return false;
            }
        } else if (lowest[0] > highest[0]) {
            return true;
        } else if (lowest[0] < highest[0]) {
            return false;
        }

        return true;
    }

    /**
     * Returns colorWhite or colorBlack when that side's tray holds all 15 pieces, else 2, which is
     * neither color. If the winner's opponent has never borne off, its tray owner is still 0 and
     * gammon is set.
     */
    protected int checkGameWinner() {
        if (board[1][0][0] == 2 && board[1][0][1] == 15) {
            if (board[0][0][0] != 1) {
                gammon = true;
            }
            return colorWhite;
        }
        if (board[0][0][0] == 1 && board[0][0][1] == 15) {
            if (board[1][0][0] != 2) {
                gammon = true;
            }
            return colorBlack;
        }
        return 2;
    }

    /**
     * Counts the mover's pieces in columns 0 to 6 of its home row (row 1 for colorWhite, row 0 for
     * colorBlack), the tray included. During an animation the arriving piece is missing from its
     * destination count, so one is added: 14 counted plus one moving make 15.
     */
    protected boolean allPiecesHome() {
        int total = 0;
        for (int i = 0; i < 7; i++) {
            if (turnColor == colorWhite && board[1][i][0] == 2) {
                total += board[1][i][1];
            }
            if (turnColor == colorBlack && board[0][i][0] == 1) {
                total += board[0][i][1];
            }
        }
        if (moveInProgress) {
            total++;
        }
        if (total == 15) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * True if any of the mover's pieces has a single-die move (slots 0 or 1). It moves the cursor
     * and fills probeMoves while probing, then restores both, so the current selection and
     * its filtered candidates are still valid on return.
     */
    protected boolean canAnyMove() {
        boolean movePossible = false;
        int savedCol = cursorCol;
        int savedRow = cursorRow;
        int[][] selectionMoves = validMoves;
        validMoves = probeMoves;
        // Probing a piece on the bar column also goes through computeValidMoves, which can set
        // noMovesLeft as a side effect.
        for (int row = 0; row < 2; row++) {
            for (int col = 1; col <= 13; col++) {
                if (turnColor == colorWhite) {
                    if (board[row][col][0] == 2) {
                        cursorCol = col;
                        cursorRow = row;
                        computeValidMoves();
                        for (int slot = 0; slot < 2; slot++) {
                            if (validMoves[slot][0] != -1) {
                                movePossible = true;
                            }
                        }
                        if (movePossible == true) {
                            // Pushing col and row past their limits ends both loops at the first
                            // piece that has a move.
                            col = 13;
                            row = 2;
                        }
                    }
                } else {
                    if (board[row][col][0] == 1) {
                        cursorCol = col;
                        cursorRow = row;
                        computeValidMoves();
                        for (int slot = 0; slot < 2; slot++) {
                            if (validMoves[slot][0] != -1) {
                                movePossible = true;
                            }
                        }
                        if (movePossible == true) {
                            col = 13;
                            row = 2;
                        }
                    }
                }
            }
        }
        cursorCol = savedCol;
        cursorRow = savedRow;
        validMoves = selectionMoves;
        if (movePossible == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the slot matching the target, charges the dice for it and, for multi-step slots, plays
     * the intermediate steps with makeMove. The final step is left to the caller: targetCol and
     * targetRow end on the slot's last point. Returns false with nothing changed when no slot
     * matches.
     */
    protected boolean applyMoveToTarget() {
        int i;
        for (i = 0; i < 5; i++) {
            if (validMoves[i][0] == targetCol) {
                if (validMoves[i][1] == targetRow) {
                    switch (i) {
                        case 0:
                            movesLeft1--;
                            break;
                        case 1:
                            movesLeft2--;
                            break;
                        case 2:
                            // The intermediate point of a two-dice move is slot 0 when that point
                            // is the mover's own or holds a single opposing piece; otherwise it is
                            // slot 1 when that exists, falling back to slot 0.
                            int viaSlot = 0;
                            if (validMoves[0][1] != -1) {
                                if (board[validMoves[0][1]][validMoves[0][0]][0] != board[cursorRow][cursorCol][0]) {
                                    if (board[validMoves[0][1]][validMoves[0][0]][1] == 1) {
                                        viaSlot = 0;
                                    } else if (validMoves[1][1] != -1) {
                                        viaSlot = 1;
                                    }
                                }
                            } else {
                                viaSlot = 1;
                            }
                            targetCol = validMoves[viaSlot][0];
                            targetRow = validMoves[viaSlot][1];
                            makeMove();
                            targetCol = validMoves[2][0];
                            targetRow = validMoves[2][1];
                            // For a double, two steps take one from each counter while both
                            // remain. With one counter spent and the other still at 2, that
                            // counter drops to 0.
                            if (die1 == die2) {
                                if (movesLeft1 > 0 && movesLeft2 > 0) {
                                    movesLeft1--;
                                    movesLeft2--;
                                } else if (movesLeft1 <= 0 && movesLeft2 > 1) {
                                    movesLeft2 = 0;
                                } else if (movesLeft2 <= 0 && movesLeft1 > 1) {
                                    movesLeft1 = 0;
                                }
                            } else {
                                movesLeft1--;
                                movesLeft2--;
                            }

                            break;
                        case 3:
                            targetCol = validMoves[0][0];
                            targetRow = validMoves[0][1];
                            makeMove();

                            targetCol = validMoves[2][0];
                            targetRow = validMoves[2][1];
                            makeMove();

                            targetCol = validMoves[3][0];
                            targetRow = validMoves[3][1];
                            // Three steps of a double take 2 and 2 down to 1 and 0; from any other
                            // state both counters become 0.
                            if (movesLeft1 > 1 && movesLeft2 > 1) {
                                movesLeft1--;
                                movesLeft2 = 0;
                            } else {
                                movesLeft2 = 0;
                                movesLeft1 = 0;
                            }
                            break;
                        case 4:
                            // Four steps take two from each counter, so 2 and 2 become 0 and 0.
                            targetCol = validMoves[0][0];
                            targetRow = validMoves[0][1];
                            movesLeft1--;
                            makeMove();

                            targetCol = validMoves[2][0];
                            targetRow = validMoves[2][1];
                            movesLeft2--;
                            makeMove();

                            targetCol = validMoves[3][0];
                            targetRow = validMoves[3][1];
                            movesLeft2--;
                            makeMove();

                            targetCol = validMoves[4][0];
                            targetRow = validMoves[4][1];
                            movesLeft1--;
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All six rows become -1, the marker for no move.
     */
    protected void clearValidMoves() {
        int slot;
        int coord;
        for (slot = 0; slot < 6; slot++) {
            for (coord = 0; coord < 2; coord++) {
                validMoves[slot][coord] = -1;
            }
        }
    }

    /**
     * Fills validMoves for the piece at the cursor with the current dice, then removes slots whose
     * dice are spent. Each slot is checked only at its landing point: an empty or own point is
     * allowed, and an opposing point only when it holds a single piece. Chained slots start from
     * the previous slot's landing point, so a missing step ends the chain.
     */
    protected void computeValidMoves() {
        int slot = 0; // entry of validMoves being filled
        int col = cursorCol;
        int row = cursorRow;
        int mv = die1;
        clearValidMoves();
        if (turnColor == colorWhite) {
            // A piece on the bar enters from virtual column 0 of row 0, so a die d lands on column
            // d.
            if (cursorCol == 7) {
                col = 0;
                row = 0;
            }
            // Step 0 fills slot 0 with die1 and step 1 slot 1 with die2; step 2 fills the two-dice
            // slot, and steps 3 and 4 the rest of a double. The switch at the end of each step
            // sets up the next one, and step = 6 ends the loop early.
            for (int step = 0; step < 5; step++) {
                if (col < 7 && row == 0) {
                    // Moving along row 0 toward 13 skips bar column 7 by adding 1, so column 4
                    // with a 3 lands on 8. No rule here ever produces column 7 as a target.
                    if (col + mv >= 7) {
                        if (board[row][col + mv + 1][0] != CELL_EMPTY && board[row][col + mv + 1][0] != 2) {
                            if (board[row][col + mv + 1][1] == 1) {
                                validMoves[slot][0] = col + mv + 1;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col + mv + 1;
                            validMoves[slot][1] = row;
                        }
                    } else {

                        if (board[row][col + mv][0] != CELL_EMPTY && board[row][col + mv][0] != 2) {
                            if (board[row][col + mv][1] == 1) {
                                validMoves[slot][0] = col + mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col + mv;
                            validMoves[slot][1] = row;
                        }
                    }
                }

                if (col > 7 && row == 0) {
                    // Passing column 13 wraps onto the other row at 14 - (mv - (13 - col)). For
                    // example, column 11 with a 4 gives 14 - (4 - 2) = 12 on the next row.
                    if (col + mv > 13) {
                        int wrappedCol = 14 - (mv - Math.abs(13 - col));

                        if (board[row + 1][wrappedCol][0] != CELL_EMPTY && board[row + 1][wrappedCol][0] != 2) {
                            if (board[row + 1][wrappedCol][1] == 1) {
                                validMoves[slot][0] = wrappedCol;
                                validMoves[slot][1] = row + 1;
                            }
                        } else {
                            validMoves[slot][0] = wrappedCol;
                            validMoves[slot][1] = row + 1;
                        }
                    } else {
                        if (board[row][col + mv][0] != CELL_EMPTY && board[row][col + mv][0] != 2) {
                            if (board[row][col + mv][1] == 1) {
                                validMoves[slot][0] = col + mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col + mv;
                            validMoves[slot][1] = row;
                        }
                    }
                }
                // Row 1 runs toward column 1 and skips 7 the same way: column 10 with a 4 lands on
                // 5, and column 9 with a 2 lands on 6.
                if (col > 7 && row == 1) {
                    if (col - mv <= 7) {
                        if (board[row][col - mv - 1][0] != CELL_EMPTY && board[row][col - mv - 1][0] != 2) {
                            if (board[row][col - mv - 1][1] == 1) {
                                validMoves[slot][0] = col - mv - 1;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col - mv - 1;
                            validMoves[slot][1] = row;
                        }
                    } else {
                        if (board[row][col - mv][0] != CELL_EMPTY && board[row][col - mv][0] != 2) {
                            if (board[row][col - mv][1] == 1) {
                                validMoves[slot][0] = col - mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col - mv;
                            validMoves[slot][1] = row;
                        }
                    }
                }
                // On the home row a move past column 1 bears off (column 0) once allPiecesHome
                // holds. An exact throw may always do so, a larger one only when no own piece sits
                // on a higher home column: column 3 with a 5 bears off only if columns 4 to 6 hold
                // none of the mover's pieces.
                if (col < 7 && row == 1) {
                    if (col - mv > 0) {
                        if (board[row][col - mv][0] != CELL_EMPTY && board[row][col - mv][0] != 2) {
                            if (board[row][col - mv][1] == 1) {
                                validMoves[slot][0] = col - mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col - mv;
                            validMoves[slot][1] = row;
                        }
                    }
                    if (col - mv <= 0 && allPiecesHome()) {
                        boolean blocked = false;
                        if (col - mv != 0) {
                            for (int higherCol = col + 1; higherCol < 7; higherCol++) {
                                if (board[row][higherCol][0] == 2) {
                                    blocked = true;
                                }
                            }
                        }
                        if (!blocked) {
                            validMoves[slot][0] = 0;
                            validMoves[slot][1] = row;
                        }
                    }
                }
                switch (step) {
                    case 0:
                        mv = die2;
                        slot = 1;
                        break;

                    case 1:
                        // With neither single move possible the chain stops. Otherwise slot 2
                        // continues from slot 1 with die1 if slot 1 exists, else from slot 0 with
                        // die2. For colorWhite, dice 3 and 5 from column 2 of row 0 give slot 0 =
                        // 5, slot 1 = 8 and slot 2 = 11.
                        if (validMoves[0][0] == -1 && validMoves[1][0] == -1) {
                            step = 6;
                        } else {
                            slot = 2;

                            if (validMoves[0][0] != -1) {
                                col = validMoves[0][0];
                                row = validMoves[0][1];
                                mv = die2;
                            }
                            if (validMoves[1][0] != -1) {
                                col = validMoves[1][0];
                                row = validMoves[1][1];
                                mv = die1;
                            }
                        }
                        break;

                    case 2:
                        // Slots 3 and 4 are computed only for a double, each one more die1 step
                        // from the previous slot.
                        if (die1 == die2) {
                            if (validMoves[2][0] != -1) {
                                mv = die1;
                                slot = 3;
                                col = validMoves[2][0];
                                row = validMoves[2][1];
                            } else {
                                step = 6;
                            }
                        } else {
                            step = 6;
                        }
                        break;
                    case 3:
                        if (die1 == die2) {
                            if (validMoves[3][0] != -1) {
                                mv = die1;
                                slot = 4;
                                col = validMoves[3][0];
                                row = validMoves[3][1];
                            } else {
                                step = 6;
                            }
                        } else {
                            step = 6;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // colorBlack mirrors the same steps with the rows swapped: it enters from column 0 of row
        // 1, runs along row 1 toward 13, wraps onto row 0 and bears off from row 0.
        if (turnColor == colorBlack) {
            if (cursorCol == 7) {
                col = 0;
                row = 1;
            }
            for (int step = 0; step < 5; step++) {
                if (col < 7 && row == 1) {
                    if (col + mv >= 7) {
                        if (board[row][col + mv + 1][0] != CELL_EMPTY && board[row][col + mv + 1][0] != 1) {
                            if (board[row][col + mv + 1][1] == 1) {
                                validMoves[slot][0] = col + mv + 1;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col + mv + 1;
                            validMoves[slot][1] = row;
                        }
                    } else {
                        if (board[row][col + mv][0] != CELL_EMPTY && board[row][col + mv][0] != 1) {
                            if (board[row][col + mv][1] == 1) {
                                validMoves[slot][0] = col + mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col + mv;
                            validMoves[slot][1] = row;
                        }
                    }
                }

                if (col > 7 && row == 1) {
                    if (col + mv > 13) {
                        int wrappedCol = 14 - (mv - Math.abs(13 - col));
                        if (board[row - 1][wrappedCol][0] != CELL_EMPTY && board[row - 1][wrappedCol][0] != 1) {
                            if (board[row - 1][wrappedCol][1] == 1) {
                                validMoves[slot][0] = wrappedCol;
                                validMoves[slot][1] = row - 1;
                            }
                        } else {
                            validMoves[slot][0] = wrappedCol;
                            validMoves[slot][1] = row - 1;
                        }
                    } else {
                        if (board[row][col + mv][0] != CELL_EMPTY && board[row][col + mv][0] != 1) {
                            if (board[row][col + mv][1] == 1) {
                                validMoves[slot][0] = col + mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col + mv;
                            validMoves[slot][1] = row;
                        }
                    }
                }
                if (col > 7 && row == 0) {
                    if (col - mv <= 7) {
                        if (board[row][col - mv - 1][0] != CELL_EMPTY && board[row][col - mv - 1][0] != 1) {
                            if (board[row][col - mv - 1][1] == 1) {
                                validMoves[slot][0] = col - mv - 1;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col - mv - 1;
                            validMoves[slot][1] = row;
                        }
                    } else {
                        if (board[row][col - mv][0] != CELL_EMPTY && board[row][col - mv][0] != 1) {
                            if (board[row][col - mv][1] == 1) {
                                validMoves[slot][0] = col - mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col - mv;
                            validMoves[slot][1] = row;
                        }
                    }
                }
                if (col < 7 && row == 0) {
                    if (col - mv > 0) {
                        if (board[row][col - mv][0] != CELL_EMPTY && board[row][col - mv][0] != 1) {
                            if (board[row][col - mv][1] == 1) {
                                validMoves[slot][0] = col - mv;
                                validMoves[slot][1] = row;
                            }
                        } else {
                            validMoves[slot][0] = col - mv;
                            validMoves[slot][1] = row;
                        }
                    }
                    if (col - mv <= 0 && allPiecesHome()) {
                        boolean blocked = false;
                        if (col - mv != 0) {
                            for (int higherCol = col + 1; higherCol < 7; higherCol++) {
                                if (board[row][higherCol][0] == 1) {
                                    blocked = true;
                                }
                            }
                        }
                        if (!blocked) {
                            validMoves[slot][0] = 0;
                            validMoves[slot][1] = row;
                        }
                    }
                }
                switch (step) {
                    case 0:
                        mv = die2;
                        slot = 1;
                        break;

                    case 1:
                        if (validMoves[0][0] == -1 && validMoves[1][0] == -1) {
                            step = 6;
                        } else {
                            slot = 2;
                            if (validMoves[0][0] != -1) {
                                col = validMoves[0][0];
                                row = validMoves[0][1];
                                mv = die2;
                            }
                            if (validMoves[1][0] != -1) {
                                col = validMoves[1][0];
                                row = validMoves[1][1];
                                mv = die1;
                            }
                        }
                        break;

                    case 2:
                        if (die1 == die2) {
                            if (validMoves[2][0] != -1) {
                                mv = die1;
                                slot = 3;
                                col = validMoves[2][0];
                                row = validMoves[2][1];
                            } else {
                                step = 6;
                            }
                        } else {
                            step = 6;
                        }
                        break;
                    case 3:
                        if (die1 == die2) {
                            if (validMoves[3][0] != -1) {
                                mv = die1;
                                slot = 4;
                                col = validMoves[3][0];
                                row = validMoves[3][1];
                            } else {
                                step = 6;
                            }
                        } else {
                            step = 6;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Filters by remaining dice. With die1 spent, slots 0, 3 and 4 go, and so does the
        // combined slot 2 unless the roll is a double; die2 works the same way with slot 1. Slot 2
        // needs both dice (or two moves left of a double) and is dropped while the mover has more
        // than one piece on the bar. Slot 3 needs slot 2 and three moves left; slot 4 needs slot 3
        // and two left on each counter.
        for (int i = 0; i < 6; i++) {

            switch (i) {
                case 0:
                    if (movesLeft1 <= 0) {
                        validMoves[0][0] = -1;
                        validMoves[0][1] = -1;
                        validMoves[3][0] = -1;
                        validMoves[3][1] = -1;
                        validMoves[4][0] = -1;
                        validMoves[4][1] = -1;
                        if (die1 != die2) {
                            validMoves[2][0] = -1;
                            validMoves[2][1] = -1;
                        }
                    }
                    break;

                case 1:
                    if (movesLeft2 <= 0) {
                        validMoves[1][0] = -1;
                        validMoves[1][1] = -1;
                        validMoves[3][0] = -1;
                        validMoves[3][1] = -1;
                        validMoves[4][0] = -1;
                        validMoves[4][1] = -1;
                        if (die1 != die2) {
                            validMoves[2][0] = -1;
                            validMoves[2][1] = -1;
                        }
                    }
                    // While bearing off, slot 1 equal to slot 0, as when both dice reach the tray,
                    // is dropped so the same target is not offered twice.
                    if (allPiecesHome() && validMoves[1][0] == validMoves[0][0] && validMoves[1][1] == validMoves[0][1]) {
                        validMoves[1][0] = -1;
                        validMoves[1][1] = -1;
                    }
                    break;

                case 2:
                    if (die1 == die2) {
                        if (movesLeft1 + movesLeft2 < 2) {
                            validMoves[2][0] = -1;
                            validMoves[2][1] = -1;
                        }

                    } else {
                        if (movesLeft1 <= 0 || movesLeft2 <= 0) {
                            validMoves[2][0] = -1;
                            validMoves[2][1] = -1;
                        }

                    }
                    if (board[0][7][1] > 1 && turnColor == colorBlack) {
                        validMoves[2][0] = -1;
                        validMoves[2][1] = -1;
                    }
                    if (board[1][7][1] > 1 && turnColor == colorWhite) {
                        validMoves[2][0] = -1;
                        validMoves[2][1] = -1;
                    }
                    break;
                case 3:
                    if (validMoves[2][0] == -1) {
                        validMoves[3][0] = -1;
                        validMoves[3][1] = -1;
                    }
                    if (movesLeft1 + movesLeft2 < 3) {
                        validMoves[3][0] = -1;
                        validMoves[3][1] = -1;
                    }
                    break;

                case 4:
                    if (validMoves[3][0] == -1) {
                        validMoves[4][0] = -1;
                        validMoves[4][1] = -1;
                    }
                    if (movesLeft1 >= 2 && movesLeft2 >= 2) {

                    } else {
                        validMoves[4][0] = -1;
                        validMoves[4][1] = -1;
                    }
                    break;
                default:
                    break;
            }
        }
        // col is reused as a scratch value. It stays 7, which no slot index reaches, only when
        // every slot is empty.
        col = 7;

        for (int i = 0; i < 6; i++) {
            if (validMoves[i][0] != -1) {
                col = i;
            }
        }
        // a piece on the bar with no entry point
        if (col == 7 && cursorCol == 7) {
            noMovesLeft = true;

        }
    }

    /**
     * When both single-die moves exist, tries each one on the real board. It moves the piece, asks
     * canAnyMove whether any single-die move follows (the dice counters are not charged), then
     * undoes the move with a reverse makeMove and the hit stack. For unequal dice, a candidate
     * after which nothing can move is dropped.
     */
    protected void resolveDoubleMove() {
        if (validMoves[0][0] != -1 && validMoves[1][0] != -1) {
            pendingPair[0][0] = validMoves[0][0];
            pendingPair[0][1] = validMoves[0][1];
            pendingPair[1][0] = validMoves[1][0];
            pendingPair[1][1] = validMoves[1][1];
            if (pendingPair[0][0] != -1 && pendingPair[1][0] != -1) {
                for (int candidate = 0; candidate < 2; candidate++) {
                    targetCol = pendingPair[candidate][0];
                    targetRow = pendingPair[candidate][1];
                    savedRow = cursorRow;
                    savedCol = cursorCol;
                    savedTargetCol = targetCol;
                    savedTargetRow = targetRow;
                    // Saves the opponent's bar (code 2's for colorBlack, code 1's for colorWhite),
                    // so a hit made by the trial shows up as a different bar count after the undo.
                    if (turnColor == colorBlack) {
                        barBackup[0] = board[1][7][0];
                        barBackup[1] = board[1][7][1];
                    } else if (turnColor == colorWhite) {
                        barBackup[0] = board[0][7][0];
                        barBackup[1] = board[0][7][1];
                    }
                    // The trial's hit is written at the current top, which stays at 10 once the
                    // stack is full, so it is read back from there.
                    int hitTop = hitCount;
                    makeMove();
                    if (!canAnyMove() && die1 != die2) {
                        pendingPair[candidate][0] = -1;
                        pendingPair[candidate][1] = -1;
                    }
                    // The reverse move sends the piece back to its source. If the trial hit a
                    // piece, it is then put back as a single opposing piece at the recorded
                    // position, and the bar is restored.
                    cursorCol = savedTargetCol;
                    cursorRow = savedTargetRow;
                    targetCol = savedCol;
                    targetRow = savedRow;
                    makeMove();
                    if (turnColor == colorBlack) {
                        if (hitCount >= 2) {
                            if (barBackup[1] != board[1][7][1]) {
                                hitCount = hitTop;
                                board[hitPositions[hitCount + 1]][hitPositions[hitCount]][0] = 2;
                                board[hitPositions[hitCount + 1]][hitPositions[hitCount]][1] = 1;
                                board[1][7][1] = barBackup[1];
                                board[1][7][0] = barBackup[0];
                            }
                        }
                    } else {
                        if (hitCount >= 2) {
                            if (barBackup[1] != board[0][7][1]) {
                                hitCount = hitTop;
                                board[hitPositions[hitCount + 1]][hitPositions[hitCount]][0] = 1;
                                board[hitPositions[hitCount + 1]][hitPositions[hitCount]][1] = 1;
                                board[0][7][1] = barBackup[1];
                                board[0][7][0] = barBackup[0];
                            }
                        }
                    }
                }
            }
            // The trial moves overwrote validMoves, so it is recomputed and the filtered
            // single-die slots are reapplied. When neither leaves a follow-up, both stay.
            computeValidMoves();
            if (pendingPair[0][0] != -1 || pendingPair[1][0] != -1) {
                validMoves[0][0] = pendingPair[0][0];
                validMoves[0][1] = pendingPair[0][1];
                validMoves[1][0] = pendingPair[1][0];
                validMoves[1][1] = pendingPair[1][1];
            }
        }
    }

    /**
     * Gives the same label as updateTurnMessage; updateMessage calls it once a message has been
     * shown long enough.
     */
    protected void setTurnMessage() {
        if (humanColor == colorWhite) {
            if (turnColor == colorWhite) {
                statusMessage = "Beyaz oynuyor";
            } else {
                statusMessage = "Siyah oynuyor";
            }
        } else {
            if (turnColor == colorBlack) {
                statusMessage = "Beyaz oynuyor";
            } else {
                statusMessage = "Siyah oynuyor";
            }
        }
    }

    /**
     * Runs on the first game frame after the game flag was cleared. A resumed save is unpacked;
     * otherwise the start position is set. turnPhase survives only when it is already
     * PHASE_PICK_TARGET, as unpackState sets it for a piece on the bar.
     */
    protected void startRound() {
        if (continueRequested) {
            unpackState();
            continueRequested = false;
        } else {
            initBoard();
            roundOver = false;
            cursorCol = 1;
            cursorRow = 0;
        }
        if (turnPhase != PHASE_PICK_TARGET) {
            turnPhase = PHASE_PICK_SOURCE;
            clearValidMoves();
        }

        statusMessage = "";
        applyDifficultyWeights();
        moveInProgress = false;
        rollOffStage = 1;
        gammon = false;
        noMovesLeft = false;
        clearBestMoves();
        pendingEndTurn = false;
        // rollOffStage ends at 0; drawDice advances it on each roll-off frame. With firstTurn set,
        // waitingForRoll lets the roll-off dice start rolling at once.
        rollOffStage = 0;
        if (firstTurn) {
            waitingForRoll = true;
        }
    }

    /**
     * Each frame: handle the pause keys, redraw board, highlights and the moving piece, start a
     * roll, draw dice and message, let handleInput act once the dice are final, pass the turn when
     * nothing can move, and close the round when a tray is full.
     */
    protected void updateRound() {
        if (pauseRequested) {
            setScreen(SCREEN_PAUSE, false);
        }
        // Switching to the pause screen does not end this frame; the rest of the round update
        // still runs once.
        if (isSoftLeftPressed() || isSoftRightPressed()) {
            resetKeys();
            pauseRequested = true;
            setScreen(SCREEN_PAUSE, false);
            unloadImages();
        }
        // While a piece moves, the background redraw is clipped to a box between dragStartX/Y and
        // selectedCol/Row, widened by the 7-pixel piece size.
        if (moveInProgress) {
            if (dragStartX > selectedCol && dragStartY > selectedRow) {
                backGraphics.setClip(selectedCol, selectedRow, dragStartX - selectedCol + 7, dragStartY - selectedRow + 7);
            }
            if (dragStartX < selectedCol && dragStartY < selectedRow) {
                backGraphics.setClip(dragStartX, selectedRow, selectedCol - dragStartX + 7, selectedRow - dragStartY + 7);
            }
            if (dragStartX < selectedCol && dragStartY > selectedRow) {
                backGraphics.setClip(dragStartX, dragStartY, selectedCol - dragStartX + 7, dragStartY - selectedRow + 7);
            }
            if (dragStartX > selectedCol && dragStartY < selectedRow) {
                backGraphics.setClip(selectedCol, dragStartY, dragStartX - selectedCol + 7, selectedRow - dragStartY + 7);
            }
        }
        // The background is drawn first and the highlights before the pieces, so highlights sit
        // beneath the stacks.
        backGraphics.drawImage(getImage("gamebg"), 0, 0, IMAGE_ANCHOR);
        drawHighlights();
        drawBoard();
        if (!firstTurn) {
            if (turnPhase == PHASE_PICK_SOURCE) {
                if (cursorCol == lastFromCol && cursorRow == lastFromRow) {
                    backGraphics.setClip(0, 0, 0, 0);
                }
            }
            if (turnPhase == PHASE_PICK_TARGET) {
                if (targetCol == lastToCol && targetRow == lastToRow) {
                    backGraphics.setClip(0, 0, 0, 0);
                }
            }
        }
        if (moveInProgress) {
            animateMove();
        }
        // Outside the roll-off, a new throw starts when the human presses fire or, on the
        // computer's turn, right away.
        if (!firstTurn) {
            if (!roundOver) {
                if (!waitingForRoll) {
                    if (isFirePressed()) {
                        resetKeys();
                        waitingForRoll = true;
                        playSound("zar", 1);
                        if (!noMovesLeft) {
                            setTurnMessage();
                        }
                    } else {
                        if (computerTurn == 1) {
                            waitingForRoll = true;
                            playSound("zar", 1);
                            if (!noMovesLeft) {
                                setTurnMessage();
                            }
                        } else {
                            if (!noMovesLeft) {
                                statusMessage = "Zarları atınız";
                            }
                        }
                    }
                }
            }
        }
        // Dice are drawn, and so rolled, only while the round is open.
        if (!roundOver) {
            drawDice();
        } else {
            doRoll = false;
        }
        // The status line is not redrawn while a piece moves.
        if (!moveInProgress) {
            updateMessage();
        }
        if (computerPhase == ROUND_START) {
            if (!doRoll) {
                if (!firstTurn) {
                    if (!moveInProgress) {
                        if (!roundOver) {
                            // Play is allowed only once the dice are final (rollCount 8) and no
                            // animation runs. lastFrom and lastTo keep the cursor and target as
                            // they were before this input.
                            if (rollCount == 8) {
                                if (canAnyMove()) {
                                    lastFromCol = cursorCol;
                                    lastFromRow = cursorRow;
                                    lastToCol = targetCol;
                                    lastToRow = targetRow;
                                    handleInput();
                                } else {
                                    // Nothing can move: computerTurn goes to the other side (to
                                    // the computer only in single-player mode) before switchTurn,
                                    // which needs it set.
                                    if (computerTurn == 0) {
                                        if (!(playerMode == MENU_ITEM_SOUND)) {
                                            computerTurn = 1;
                                        }
                                    } else {
                                        computerTurn = 0;
                                    }
                                    switchTurn();
                                    statusMessage = "Hamleniz yok";
                                }
                            }
                        }
                    }
                }
            }
        }

        // checkGameWinner is tested together with roundOver so a finished round is scored once by
        // endRound.
        if (checkGameWinner() != 2 && !roundOver) {
            endRound();
        }
        // Fire after a finished round restarts the game screen. The board still holds the old
        // round here, since startRound runs on the next frame, so checkGameWinner still names the
        // winner, who starts the next round. Reaching matchLength ends the match: with matchLength
        // 3, a score of 2 plus a gammon win of 2 makes 4 and returns to the menu.
        if ((roundOver) && isFirePressed()) {
            setScreen(SCREEN_GAME, true);
            if (whiteScore < matchLength && blackScore < matchLength) {
                if (checkGameWinner() == colorWhite) {
                    turnColor = colorWhite;
                    computerTurn = 0;
                } else if (playerMode == MENU_ITEM_NEW_GAME) {
                    turnColor = colorBlack;
                    computerTurn = 1;
                } else {
                    turnColor = colorBlack;
                    computerTurn = 0;
                }
            } else {
                blackScore = 0;
                whiteScore = 0;
                setScreen(SCREEN_MAIN_MENU, true);
                firstTurn = true;
            }
            roundOver = false;
        }
        drawScores();
    }

    /**
     * A plain win adds 1 and a gammon 2. The text names the winner with the same humanColor
     * mapping as the turn message.
     */
    protected void endRound() {
        if (checkGameWinner() == colorWhite) {
            if (gammon) {
                whiteScore += 2;
            } else {
                whiteScore++;
            }
            if (humanColor == colorWhite) {
                statusMessage = "Beyaz kazandı!";
            } else {
                statusMessage = "Siyah kazandı!";
            }
        }

        if (checkGameWinner() == colorBlack) {
            if (gammon) {
                blackScore += 2;
            } else {
                blackScore++;
            }
            if (humanColor == colorWhite) {
                statusMessage = "Siyah kazandı!";
            } else {
                statusMessage = "Beyaz kazandı!";
            }
        }
        roundOver = true;
    }

    /**
     * Computes the moving piece's start and end pixels from the counts before the board changes,
     * and stores from and to in pendingMove for animateMove and for hiding the arriving piece.
     * Upper-row y is 10 + 7 * count and lower-row y is 94 - 7 * count, so a target with 2 pieces
     * on the upper row gives end y 24, where its third piece is drawn. A tray target ends at x
     * 105.
     */
    public void prepareMoveAnim() {
        pieceAtSource = board[cursorRow][cursorCol][0];

        selectedCol = cursorCol;
        selectedRow = cursorRow;
        animStartX = 97 - 7 * cursorCol;
        if (targetCol == 0) {
            animEndX = 105;
        } else {
            animEndX = 97 - 7 * targetCol;
        }
        if (cursorRow == 0) {
            animStartY = PIECE_Y_START + 50 * cursorRow + 7 * board[cursorRow][cursorCol][1];
        } else {
            animStartY = PIECE_Y_START + 84 * cursorRow - 7 * board[cursorRow][cursorCol][1];
        }
        if (targetCol == 0) {
            animEndY = PIECE_Y_START + 50 * targetRow + 7 * board[targetRow][targetCol][1];
        } else if (targetRow == 0) {
            animEndY = PIECE_Y_START + 50 * targetRow + 7 * board[targetRow][targetCol][1];
        } else {
            animEndY = PIECE_Y_START + 84 * targetRow - 7 * board[targetRow][targetCol][1];
        }
        // Each step is the distance divided by 7, truncated toward zero, and it is applied over
        // seven frames.
        animStepX = (animEndX - animStartX) / 7;
        animStepY = (animEndY - animStartY) / 7;
        pendingMove[0] = cursorCol;
        pendingMove[1] = cursorRow;
        pendingMove[2] = targetCol;
        pendingMove[3] = targetRow;
    }

    /**
     * Called once per frame while moveInProgress is set. It draws the piece and advances it one
     * step while animFrame is 0 to 6, so a move takes eight frames. On frame 7 it shows the
     * arriving piece again, puts the cursor on the destination (or on the bar if the mover still
     * has pieces there) and runs a pending switchTurn.
     */
    public void animateMove() {
        dragStartX = animStartX;
        dragStartY = animStartY;
        turnPhase = PHASE_PICK_TARGET;
        // Cursor and target are reset every frame because applyMoveToTarget and makeMove moved
        // them; the highlights then show the move's source and destination.
        cursorCol = pendingMove[0]; // from_col
        cursorRow = pendingMove[1]; // from_row
        targetCol = pendingMove[2]; // to_col
        targetRow = pendingMove[3]; // to_row

        if (humanColor == colorWhite) {
            if (pieceAtSource == 1) {
                backGraphics.setClip(animStartX, animStartY, 7, 7);
                backGraphics.drawImage(getImage("tus_siyah"), animStartX, animStartY, IMAGE_ANCHOR);
            } else {
                backGraphics.setClip(animStartX, animStartY, 7, 7);
                backGraphics.drawImage(getImage("tus_beyaz"), animStartX, animStartY, IMAGE_ANCHOR);
            }
        } else {
            if (pieceAtSource == 2) {
                backGraphics.setClip(animStartX, animStartY, 7, 7);
                backGraphics.drawImage(getImage("tus_siyah"), animStartX, animStartY, IMAGE_ANCHOR);
            } else {
                backGraphics.setClip(animStartX, animStartY, 7, 7);
                backGraphics.drawImage(getImage("tus_beyaz"), animStartX, animStartY, IMAGE_ANCHOR);
            }
        }
        if (animFrame != 7) {
            animStartX += animStepX;
            animStartY += animStepY;
            animFrame++;
        } else {
            playSound("hareket", 1);
            // Restores the piece hidden when the move was applied.
            board[pendingMove[3]][pendingMove[2]][1] = board[pendingMove[3]][pendingMove[2]][1] + 1;
            moveInProgress = false;
            animFrame = 0;
            turnPhase = PHASE_PICK_SOURCE;
            cursorCol = pendingMove[2];
            cursorRow = pendingMove[3];
            // Tray and bar columns are not offered as source choices, so 7 becomes 8 and 0 becomes
            // 1 before the bar check.
            if (cursorCol == 7) {
                cursorCol = 8;
            }
            if (cursorCol == 0) {
                cursorCol = 1;
            }
            if (turnColor == colorWhite) {
                if (board[1][7][0] != CELL_EMPTY) {
                    cursorCol = 7;
                    cursorRow = 1;
                }
            }
            if (turnColor == colorBlack) {
                if (board[0][7][0] != CELL_EMPTY) {
                    cursorCol = 7;
                    cursorRow = 0;
                }
            }
            if (cursorCol != 7) {
                turnPhase = PHASE_PICK_SOURCE;
            }
            // The turn switches only now, after the last piece has landed.
            if (pendingEndTurn == true) {
                switchTurn();
                pendingEndTurn = false;
            }
        }
        backGraphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Scores the position for the code-1 side, the one the computer plays; higher is better. The
     * blot, spacing, stack, home-board-blot, column-8 and made-point terms apply only when
     * isRaceLeader is true. The distance term, the bear-off bonus, the bonus for code-2 pieces on
     * the bar and the row-1 low-column penalty always apply.
     */
    protected int evaluateBoard() {
        int i;
        int j;
        int total = 0;
        int distance = 0;
        boolean raceMode = isRaceLeader();
        int madePoints = 0;
        if (raceMode) {
            int k;
            for (i = 1; i >= 0; i--) {
                for (j = 1; j <= 13; j++) {
                    if (board[i][j][0] == 1) {
                        // A lone code-1 piece is scored by the first code-2 point each scan meets:
                        // near costs weight 0, middle costs weight 1, far earns weight 2. On row 1
                        // both penalties are fifths; on row 0 the bonus is. In the wrap scan and
                        // the row-0 scan, distances of exactly 7 or 10 match no case and the scan
                        // goes on.
                        if (board[i][j][1] == 1) {
                            if (i == 1) {
                                for (k = j; k <= 13; k++) {
                                    if (board[i][k][0] == 2) {
                                        if (k - j <= 7) {
                                            total -= activeWeights[0] / 5;
                                            break;
                                        } else if (k - j > 7 && k - j <= 10) {
                                            total -= activeWeights[1] / 5;
                                            break;
                                        } else if (k - j > 10) {
                                            total += activeWeights[2];
                                            break;
                                        }
                                    }
                                }
                                for (k = 13; k > 0; k--) {
                                    if (board[i - 1][k][0] == 2) {
                                        // The upper row is reached by wrapping: for point j and
                                        // column k the distance is 14 - j - (13 - k), so j = 10
                                        // and k = 12 give 3.
                                        if (14 - j - (13 - k) < 7) {
                                            total -= activeWeights[0] / 5;
                                            break;
                                        } else if (14 - j - (13 - k) > 7 && 14 - j - (13 - k) < 10) {
                                            total -= activeWeights[1] / 5;
                                            break;
                                        } else if (14 - j - (13 - k) > 10) {
                                            total += activeWeights[2];
                                            break;
                                        }
                                    }
                                }
                            }
                            if (i == 0) {
                                for (k = j; k > 0; k--) {
                                    if (board[i][k][0] == 2) {
                                        if (j - k < 7) {
                                            total -= activeWeights[0];
                                            break;
                                        } else if (j - k > 7 && j - k < 10) {
                                            total -= activeWeights[1];
                                            break;
                                        } else if (j - k > 10) {
                                            total += activeWeights[2] / 5;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            if (i == 0) {

                                // Spacing behind a made point: each code-2 point at distance 6 to
                                // 7, 4 to 5, 1 to 3 or beyond 7 adds weight 3, 4, 5 or 6. On row 0
                                // the first and last are doubled, along row 1 all are halved, and
                                // the wrap scan adds them at full weight.
                                for (k = j; k > 0; k--) {
                                    if (board[i][k][0] == 2) {
                                        if (j - k == 6 || j - k == 7) {
                                            total += activeWeights[3] * 2;
                                        }
                                        if (j - k == 5 || j - k == 4) {
                                            total += activeWeights[4];
                                        }
                                        if (j - k > 0 && j - k < 4) {
                                            total += activeWeights[5];
                                        }
                                        if (j - k > 7) {
                                            total += activeWeights[6] * 2;
                                        }
                                    }
                                }
                            }
                            if (i == 1) {
                                for (k = j; k <= 13; k++) {
                                    if (board[i][k][0] == 2) {
                                        if (k - j == 6 || k - j == 7) {
                                            total += activeWeights[3] / 2;
                                        }
                                        if (k - j == 5 || k - j == 4) {
                                            total += activeWeights[4] / 2;
                                        }
                                        if (k - j > 0 && k - j < 4) {
                                            total += activeWeights[5] / 2;
                                        }
                                        if (k - j > 7) {
                                            total += activeWeights[6] / 2;
                                        }
                                    }
                                }

                                for (k = 13; k > 0; k--) {
                                    if (board[0][k][0] == 2) {
                                        if ((14 - j) - (13 - k) == 6 || (14 - j) - (13 - k) == 7) {
                                            total += activeWeights[3];
                                        }
                                        if ((14 - j) - (13 - k) == 5 || (14 - j) - (13 - k) == 4) {
                                            total += activeWeights[4];
                                        }
                                        if ((14 - j) - (13 - k) > 0 && (14 - j) - (13 - k) < 4) {
                                            total += activeWeights[5];
                                        }
                                        if ((14 - j) - (13 - k) > 7) {
                                            total += activeWeights[6];
                                        }
                                    }
                                }
                            }
                            // A stack of more than 3 costs 15 per piece in it, and 20 more per
                            // piece beyond 5: six pieces cost 90 + 20 = 110.
                            if (raceMode && !(allHomeFlag)) {
                                if (board[i][j][1] > 3) {
                                    total -= 15 * board[i][j][1];
                                }
                                if (board[i][j][1] > 5) {
                                    total -= 20 * (board[i][j][1] - 5);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The distance term counts occupied points, not pieces. Row 1 column j adds 14 - j plus 25
        // below column 5 or 5 from there on, so row 1 column 3 adds 36. Row 0 adds j for columns 8
        // and up, and each code-1 piece on the bar adds 26.
        for (i = 0; i < 2; i++) {
            for (j = 1; j < 14; j++) {
                if (j != 7) {
                    if (board[i][j][0] == 1) {
                        if (i == 1) {
                            if (j < 5) {
                                distance += (14 - j) + 25;
                            } else {
                                distance += (14 - j) + 5;
                            }
                        } else {
                            if (j >= 7) {
                                distance += j;
                            }
                        }
                    }
                }
            }
        }
        if (board[0][7][0] == 1) {
            distance += board[0][7][1] * 26;
        }
        // The distance counts three times once code 2 has borne off, when all its pieces are home,
        // or when isRaceLeader is false; otherwise it counts once.
        if (board[1][0][1] > 0 || allHomeFlag || !raceMode) {
            total -= distance * 3;
        } else {
            total -= distance;
        }
        // Each code-2 piece on its bar earns 30 at difficulty 1 or 40 at difficulty 2, plus 70 or
        // 100 more when code 2 has borne off or is fully home. Other difficulty values add nothing
        // here.
        if (board[1][7][1] > 0) {
            if (difficulty == 1) {
                if (board[1][0][1] > 0 || allHomeFlag) {
                    total += 70 * board[1][7][1];
                }
                total += 30 * board[1][7][1];
            }
            if (difficulty == 2) {
                if (board[1][0][1] > 0 || allHomeFlag) {
                    total += 100 * board[1][7][1];
                }
                total += 40 * board[1][7][1];
            }
        }
        // Each home-board blot of code 1 costs weight 0, tripled while code 2 has a piece on its
        // bar.
        for (i = 1; i < 7; i++) {
            if (board[0][i][0] == 1 && board[0][i][1] == 1) {
                if (board[1][7][0] == 2) {
                    if (raceMode) {
                        total -= activeWeights[0] * 3;
                    }
                } else {
                    if (raceMode) {
                        total -= activeWeights[0];
                    }
                }
            }
        }
        // Each borne-off code-1 piece earns 100.
        if (board[0][0][1] > 0) {
            total += 100 * board[0][0][1];
        }
        if (board[0][8][1] >= 2) {
            if (board[0][8][0] == 1) {
                if (raceMode) {
                    total += activeWeights[3] * 2;
                }
            }
        }
        // When code 1 holds column 1 or 2 of row 1, weight 0 is charged for every piece counted on
        // those two columns.
        if (board[1][1][0] == 1 || board[1][2][0] == 1) {
            total = total - activeWeights[0] * board[1][1][1] - activeWeights[0] * board[1][2][1];
        }
        // Six made home points, two or more code-1 pieces on each of columns 1 to 6 of row 0, earn
        // 100.
        madePoints = 0;
        for (i = 1; i < 7; i++) {
            if (board[0][i][0] == 1 && board[0][i][1] >= 2) {
                if (raceMode) {
                    madePoints++;
                }
            }
        }
        if (madePoints >= 6) {
            total += 100;
        }
        return total;
    }

    /**
     * Every entry becomes -1, the mark for no stored move that handleInput tests at
     * bestMoves[3][1] and bestMoves[0][0].
     */
    public void clearBestMoves() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                bestMoves[i][j] = -1;
            }
        }
    }

    public void clearBarSnapshot() {
        for (int i = 0; i < 4; i++) {
            barSnapshot[i] = 0;
        }
    }

    public void clearHitStack() {
        for (int i = 0; i < 8; i++) {
            hitPositions[i] = 0;
        }
    }

    /**
     * Any difficulty other than 1 or 2 leaves activeWeights as it is.
     */
    public void applyDifficultyWeights() {
        int i = 0;
        for (i = 0; i < 10; i++) {
            if (difficulty == 1) {
                activeWeights[i] = weightsLevel1[i];
            }
            if (difficulty == 2) {
                activeWeights[i] = weightsLevel2[i];
            }
        }
    }

    /**
     * Searches the computer's (code 1) moves by trying and undoing them on the real board. A bar
     * piece's entries are tried alone. Otherwise each first move is tried, followed, when dice
     * remain and canAnyMove allows, by every second move, and the position after the last trial
     * move is scored. The best first move is left in cursor and target, and bestMoves holds it
     * plus any second move.
     */
    public void chooseComputerMove() {
        // allPiecesHome reads turnColor, so turnColor is set to colorWhite briefly to test the
        // opponent; evaluateBoard reads the result through allHomeFlag.
        turnColor = colorWhite;
        allHomeFlag = allPiecesHome();
        turnColor = colorBlack;
        clearBestMoves();
        clearBarSnapshot();
        clearHitStack();
        hitCount = 0;
        savedDice[0] = movesLeft1;
        savedDice[1] = movesLeft2;
        int i;
        int j;
        int k;
        // With a piece on the bar and dice left, only bar entries are searched.
        if (board[0][7][1] > 0) {
            if (movesLeft1 > 0 || movesLeft2 > 0) {
                cursorCol = 7;
                cursorRow = 0;
            }
        }
        if (cursorCol == 7) {
            bestScore = -500;
            moveScore = -500;
            computeValidMoves();
            resolveDoubleMove();
            for (i = 0; i < 5; i++) {
                if (validMoves[i][0] != -1) {
                    targetCol = validMoves[i][0];
                    targetRow = validMoves[i][1];
                    moveHistory[0][0] = cursorCol;
                    moveHistory[0][1] = cursorRow;
                    moveHistory[1][0] = targetCol;
                    moveHistory[1][1] = targetRow;
                    barSnapshot[0] = board[1][7][0];
                    barSnapshot[1] = board[1][7][1];
                    // The counters are charged per slot so that later computeValidMoves and
                    // canAnyMove calls see the dice that remain; savedDice restores them after
                    // each trial. Slot 3 charges 1 and 2, slot 4 two from each.
                    switch (i) {
                        case 0:
                            movesLeft1--;
                            break;
                        case 1:
                            movesLeft2--;
                            break;
                        case 2:
                            movesLeft1--;
                            movesLeft2--;
                            break;
                        case 3:
                            movesLeft1--;
                            movesLeft2--;
                            movesLeft2--;
                            break;
                        case 4:
                            movesLeft1 -= 2;
                            movesLeft2 -= 2;
                            break;
                    }
                    // The trial moves straight from the source to the slot's final point, so the
                    // intermediate points of multi-step slots are not touched here.
                    makeMove();
                    moveScore = evaluateBoard();
                    if (moveScore > bestScore) {
                        bestScore = moveScore;
                        bestMoves[0][0] = moveHistory[0][0];
                        bestMoves[0][1] = moveHistory[0][1];
                        bestMoves[1][0] = moveHistory[1][0];
                        bestMoves[1][1] = moveHistory[1][1];
                    }
                    cursorCol = moveHistory[1][0];
                    cursorRow = moveHistory[1][1];
                    targetCol = moveHistory[0][0];
                    targetRow = moveHistory[0][1];
                    makeMove();
                    // A different bar count after the reverse move means the trial hit a piece.
                    // The bar and the hit piece are restored from barSnapshot and the popped hit
                    // stack.
                    if (barSnapshot[1] != board[1][7][1]) {
                        hitCount -= 2;
                        board[1][7][1] = barSnapshot[1];
                        board[1][7][0] = barSnapshot[0];
                        board[hitPositions[hitCount + 1]][hitPositions[hitCount]][0] = 2;
                        board[hitPositions[hitCount + 1]][hitPositions[hitCount]][1] = 1;
                    }
                    computeValidMoves();
                    movesLeft1 = savedDice[0];
                    movesLeft2 = savedDice[1];
                }
            }
        } else {
            bestScore = -500;
            moveScore = -500;
            // Sources are scanned on the lower row first (row 1, then row 0), columns 1 to 13, and
            // every code-1 point is tried.
            for (i = 1; i >= 0; i--) {
                for (j = 1; j <= 13; j++) {
                    if (board[i][j][0] == 1) {
                        cursorCol = j;
                        cursorRow = i;
                        computeValidMoves();
                        resolveDoubleMove();
                        for (k = 0; k < 5; k++) {
                            if (validMoves[k][0] != -1) {
                                targetCol = validMoves[k][0];
                                targetRow = validMoves[k][1];
                                moveHistory[0][0] = cursorCol;
                                moveHistory[0][1] = cursorRow;
                                moveHistory[1][0] = targetCol;
                                moveHistory[1][1] = targetRow;
                                barSnapshot[0] = board[1][7][0];
                                barSnapshot[1] = board[1][7][1];

                                switch (k) {
                                    case 0:
                                        movesLeft1--;
                                        break;
                                    case 1:
                                        movesLeft2--;
                                        break;
                                    case 2:
                                        movesLeft1--;
                                        movesLeft2--;
                                        break;
                                    case 3:
                                        movesLeft1--;
                                        movesLeft2--;
                                        movesLeft2--;
                                        break;
                                    case 4:
                                        movesLeft1 -= 2;
                                        movesLeft2 -= 2;
                                        break;
                                }
                                makeMove();
                                // A first move after which the dice are spent, or no single-die
                                // move remains, is scored as it stands; otherwise only the
                                // two-move positions that follow it are scored.
                                if ((movesLeft1 <= 0 && movesLeft2 <= 0) || !canAnyMove()) {
                                    moveScore = evaluateBoard();
                                    if (moveScore > bestScore) {
                                        bestScore = moveScore;
                                        bestMoves[0][0] = moveHistory[0][0];
                                        bestMoves[0][1] = moveHistory[0][1];
                                        bestMoves[1][0] = moveHistory[1][0];
                                        bestMoves[1][1] = moveHistory[1][1];
                                    }
                                } else {
                                    // try every follow-up move with the remaining die
                                    for (int i2 = 1; i2 >= 0; i2--) {
                                        for (int j2 = 1; j2 <= 13; j2++) {
                                            if (board[i2][j2][0] == 1) {
                                                cursorCol = j2;
                                                cursorRow = i2;
                                                computeValidMoves();
                                                resolveDoubleMove();
                                                for (int k2 = 0; k2 < 5; k2++) {
                                                    if (validMoves[k2][0] != -1) {
                                                        targetCol = validMoves[k2][0];
                                                        targetRow = validMoves[k2][1];
                                                        moveHistory[2][0] = cursorCol;
                                                        moveHistory[2][1] = cursorRow;
                                                        moveHistory[3][0] = targetCol;
                                                        moveHistory[3][1] = targetRow;
                                                        barSnapshot[2] = board[1][7][0];
                                                        barSnapshot[3] = board[1][7][1];
                                                        // The second trial is scored and undone the same way
                                                        // as the first, using barSnapshot indices 2 and 3.
                                                        makeMove();
                                                        moveScore = evaluateBoard();
                                                        if (moveScore > bestScore) {
                                                            bestScore = moveScore;
                                                            // Rows 2 and 3 of bestMoves are written only here,
                                                            // when a two-move line beats the best score.
                                                            bestMoves[0][0] = moveHistory[0][0];
                                                            bestMoves[0][1] = moveHistory[0][1];
                                                            bestMoves[1][0] = moveHistory[1][0];
                                                            bestMoves[1][1] = moveHistory[1][1];
                                                            bestMoves[2][0] = moveHistory[2][0];
                                                            bestMoves[2][1] = moveHistory[2][1];
                                                            bestMoves[3][0] = moveHistory[3][0];
                                                            bestMoves[3][1] = moveHistory[3][1];
                                                        }
                                                        cursorCol = moveHistory[3][0];
                                                        cursorRow = moveHistory[3][1];
                                                        targetCol = moveHistory[2][0];
                                                        targetRow = moveHistory[2][1];
                                                        makeMove();
                                                        if (barSnapshot[3] != board[1][7][1]) {
                                                            hitCount -= 2;
                                                            board[1][7][1] = barSnapshot[3];
                                                            board[1][7][0] = barSnapshot[2];
                                                            board[hitPositions[hitCount + 1]][hitPositions[hitCount]][0] = 2;
                                                            board[hitPositions[hitCount + 1]][hitPositions[hitCount]][1] = 1;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                cursorCol = moveHistory[1][0];
                                cursorRow = moveHistory[1][1];
                                targetCol = moveHistory[0][0];
                                targetRow = moveHistory[0][1];
                                makeMove();
                                if (barSnapshot[1] != board[1][7][1]) {
                                    hitCount -= 2;
                                    board[1][7][1] = barSnapshot[1];
                                    board[1][7][0] = barSnapshot[0];
                                    board[hitPositions[hitCount + 1]][hitPositions[hitCount]][0] = 2;
                                    board[hitPositions[hitCount + 1]][hitPositions[hitCount]][1] = 1;
                                }
                                computeValidMoves();
                                movesLeft1 = savedDice[0];
                                movesLeft2 = savedDice[1];
                            }
                        }
                    }
                }
            }
        }
        // When a move was found, cursor and target are set to the first move for handleInput to
        // play.
        if (bestMoves[0][0] != -1) {
            cursorCol = bestMoves[0][0];
            cursorRow = bestMoves[0][1];
            targetCol = bestMoves[1][0];
            targetRow = bestMoves[1][1];
        }
    }

    /**
     * Serialises the board and 18 scalars into saveData in a fixed order that unpackState reads
     * back. Any change must be made in both methods.
     */
    protected void packState() {
        int idx = 0;
        int k;

        for (k = 0; k < 2; k++) {
            for (int col = 0; col < 14; col++) {
                saveData[idx] = board[k][col][0];
                idx++;
                saveData[idx] = board[k][col][1];
                idx++;
            }
        }
        // Booleans are stored as 1 or 0.
        if (firstTurn) {
            saveData[idx] = 1;
        } else {
            saveData[idx] = 0;
        }
        idx++;
        saveData[idx] = computerTurn;
        idx++;
        saveData[idx] = humanColor;
        idx++;
        saveData[idx] = playerMode;
        idx++;

        saveData[idx] = turnColor;
        idx++;
        saveData[idx] = difficulty;
        idx++;
        if (roundOver) {
            saveData[idx] = 1;
        } else {
            saveData[idx] = 0;
        }
        idx++;
        saveData[idx] = cursorCol;
        idx++;

        saveData[idx] = cursorRow;
        idx++;
        saveData[idx] = die1;
        idx++;

        saveData[idx] = die2;
        idx++;
        saveData[idx] = movesLeft1;
        idx++;

        saveData[idx] = movesLeft2;
        idx++;
        saveData[idx] = whiteScore;
        idx++;

        saveData[idx] = blackScore;
        idx++;
        if (waitingForRoll) {
            saveData[idx] = 1;
        } else {
            saveData[idx] = 0;
        }
        idx++;

        saveData[idx] = rollCount;
        idx++;
        // matchLength lands at index 73. The slots after it keep whatever they held, and
        // writeSaveRecords writes them too, one record per value.
        saveData[idx] = matchLength;
        
        writeSaveRecords();
    }

    /**
     * Reads the records back into saveData and restores the fields in packState's order. turnPhase
     * is not part of the layout, so a mover with a piece on the bar is put back into the target
     * phase on the bar with its entry moves computed.
     */
    protected void unpackState() {
        
        readSaveRecords();

        int idx = 0;
        int i;
        for (i = 0; i < 2; i++) {
            for (int col = 0; col < 14; col++) {
                board[i][col][0] = saveData[idx];
                idx++;
                board[i][col][1] = saveData[idx];
                idx++;
            }
        }
        if ((saveData[idx]) == 1) {
            firstTurn = true;
        } else {
            firstTurn = false;
        }
        idx++;

        computerTurn = saveData[idx];
        idx++;

        humanColor = saveData[idx];
        idx++;
        playerMode = saveData[idx];
        idx++;

        turnColor = saveData[idx];
        idx++;
        difficulty = saveData[idx];
        idx++;
        if ((saveData[idx] == 1)) {
            roundOver = true;
        } else {
            roundOver = false;
        }
        idx++;
        cursorCol = saveData[idx];
        idx++;

        cursorRow = saveData[idx];
        idx++;
        die1 = saveData[idx];
        idx++;

        die2 = saveData[idx];
        idx++;
        movesLeft1 = saveData[idx];
        idx++;

        movesLeft2 = saveData[idx];
        idx++;
        whiteScore = saveData[idx];
        idx++;

        blackScore = saveData[idx];
        idx++;
        if ((saveData[idx] == 1)) {
            waitingForRoll = true;
        } else {
            waitingForRoll = false;
        }
        idx++;

        rollCount = saveData[idx];
        idx++;
        matchLength = saveData[idx];
        if (turnColor == colorWhite) {
            if (board[1][7][0] != CELL_EMPTY) {
                cursorCol = 7;
                cursorRow = 1;
                turnPhase = PHASE_PICK_TARGET;
                targetCol = 8;
                computeValidMoves();
            }
        }
        if (turnColor == colorBlack) {
            if (board[0][7][0] != CELL_EMPTY) {
                cursorCol = 7;
                cursorRow = 0;
                turnPhase = PHASE_PICK_TARGET;
                targetCol = 8;
                computeValidMoves();
            }
        }
    }

    /**
     * Opens the store named savegame, creating it if needed. A failure is printed, and saveStore
     * keeps its previous value.
     */
    private void openSaveStore() {
        try {
            saveStore = RecordStore.openRecordStore("savegame", true);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Stores saveData[i] as a 4-byte big-endian int in record i + 1: appended in order when
     * saveIsNew is set, overwritten by id otherwise. Any exception ends the loop with no report,
     * and the store is closed either way.
     */
    protected void writeSaveRecords() {
        openSaveStore();
        int valueIdx = 0;
        try {
            byte[] recordBytes;
            while (valueIdx < saveData.length) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(buffer);

                dataOut.writeInt(saveData[valueIdx]);
                recordBytes = buffer.toByteArray();

                if (saveIsNew) {
                    saveStore.addRecord(recordBytes, 0, recordBytes.length);
                } else {
                    saveStore.setRecord(valueIdx + 1, recordBytes, 0, recordBytes.length);
                }
                buffer.close();
                dataOut.close();
                valueIdx++;
            }
        } catch (Exception e) {
        }
        closeSaveStore();
    }

    /**
     * Reads records 1 to getNumRecords into saveData from index 0. An exception, such as from more
     * than 80 records, ends the loop with the values read so far, and the store is closed either
     * way.
     */
    protected void readSaveRecords() {
        openSaveStore();
        int idx = 1;
        try {
            int recordCount;
            recordCount = saveStore.getNumRecords();
            byte[] recordBytes;
            while (idx < recordCount + 1) {
                recordBytes =
                        saveStore.getRecord(idx);
                ByteArrayInputStream input = new ByteArrayInputStream(recordBytes);
                DataInputStream dataIn = new DataInputStream(input);

                saveData[idx - 1] = dataIn.readInt();
                dataIn.close();
                input.close();
                idx++;
            }
        } catch (Exception e) {
        }
        closeSaveStore();
    }

    /**
     * Errors on closing are ignored.
     */
    public void closeSaveStore() {
        try {
            saveStore.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
