/*
 * Dashboard analytics event: the caller passes the event id to the constructor, then fills
 * parameters through the setters, each of which writes under a fixed private key. The public
 * strings are ready-made values for the id or for those setters, grouped by screen: dashboard
 * actions, menu options, links to other games, game menu, social actions, questions and profile
 * sections.
 */
package com.drabenex.gamescommon.analyticsevent;

public class DashboardActionEvent extends CommonBaseEvent{
  
    /**
     * Names for dashboard actions such as the options menu, a new game, deleting games and
     * refreshing.
     */
    public static String MENU_OPTIONS_CLICK = "menu_options_click";
    public static String NEW_GAME_CLICK = "new_game_click";
    public static String GAME_OPTIONS_CLICK = "game_options_click";
    public static String DELETE_GAMES = "delete_games";
    public static String DASHBOARD_REFRESH = "dashboard_refresh";
    public static String SUGGESTED_BOX = "suggested_box";

    /**
     * THEIR_TURN and YOUR_TURN name the two game lists, where a player waits on the opponent or
     * must move, and suit setList.
     */
    public static String THEIR_TURN = "their_turn";

    public static String DASHBOARD = "dashboard";

    /**
     * The games where the player has to respond
     */
    public static String YOUR_TURN = "your_turn";

    /**
     * Private parameter keys used by the setters; ACTIVE_GAMES_ATTR and TYPE_ATTR have no setter
     * here.
     */
    private static String OPTION_ATTR = "option";
    private static String FROM_ATTR = "from";
    private static String ACTIVE_GAMES_ATTR = "active_games";
    private static String LIST_ATTR = "list";
    private static String ACTION_ATTR = "action";
    private static String AMOUNT_ATTR = "amount";
    private static String TYPE_ATTR = "type";
    
    /**
     * Options in the dashboard menu, such as profile, shop, help and the social networks, suited
     * to setOption.
     */
    public static String PROFILE = "profile";
    public static String FIND_OPPONENTS = "find_opponents";
    public static String SETTINGS = "settings";
    public static String SHOP = "shop";
    public static String COUPON = "coupon";
    public static String HELP = "help";
    public static String FACEBOOK = "facebook";
    public static String TWITTER = "twitter";
    public static String BUY_PREMIUM = "buy_premium";
    
    
    
    /**
     * Values naming other games offered from the dashboard.
     */
    public static String OTHER_GAME_MIX     = "other_game_mz";
    public static String OTHER_GAME_APAL    = "other_game_a2";
    public static String OTHER_GAME_BINGO   = "other_game_bc";
    public static String OTHER_GAME_PREG    = "other_game_p2";
    public static String OTHER_GAME_FCB     = "other_game_fcb";
    

    
    // Game Menu
    public static String AWAITING_APPROVAL = "awaiting_approval";
    public static String ENDED = "ended";
    public static String CHAT = "chat";
    public static String RESIGN = "resign";
    public static String REJECT = "reject";
    public static String SHARE = "share";
    public static String POKE = "poke";
    public static String DELETE = "delete";
    public static String REMATCH = "rematch";

    // Other Actions
    public static String FACEBOOK_LINK = "facebook_link";
    public static String FACEBOOK_INVITE = "facebook_invite";

    // USER
    public static String USER = "user";

    // Suggest question
    public static String SUGGEST_QUESTION = "suggest_question";
    public static String QUESTIONS_FACTORY = "questions_factory";
    
    // Profile
    public static String ACHIEVEMENTS = "achievements";
    public static String INBOX = "inbox";
    public static String MY_TEAM = "my_team";
    public static String RANKINGS = "rankings";



    
 
    /**
     * The argument is the event id, for example NEW_GAME_CLICK gives the id "new_game_click".
     */
    public DashboardActionEvent(String actionEvent) {
        this.setEventId(actionEvent);
    }
    
    
    public void setAction(String action) {
        this.setParameter(ACTION_ATTR, action);
    }
    
    /**
     * The count is sent as decimal text, so 3 becomes "3" under the "amount" key.
     */
    public void setAmount(int amount) {
        this.setParameter(AMOUNT_ATTR, Integer.toString(amount));
    }
    
    public void setFrom(String from) {
        this.setParameter(FROM_ATTR, from);
    }
    
    public void setList(String list) {
        this.setParameter(LIST_ATTR, list);
    }
    
    /**
     * Stores the value under "option", usually one of the menu constants above.
     */
    public void setOption(String option) {
        this.setParameter(OPTION_ATTR, option);
    }

}
