/*
 * Enumerates named events for pages, popups, rewards and cash flows; the constants hold no data,
 * so each one is identified only by its name and ordinal.
 */
package ads.promotion

enum class EventType {
    app_start,

    home_page,

    daily_task,

    ad_reward,

    icon_withdrawal,

    daily_sign,

    newcomer_reward,

    invite_friends,

    lucky_wheel,

    game_page,

    video_page,

    reward_result,

    newcomer_gift,

    prize_pool,

    notification_push,

    funny_slot,

    app_pop,

    guide_bind_pop,

    ebusiness_activity,

    cash_page,

    cash_good_page,

    cash_good_pop,

    cash_profile_page,

    cash_withdraw_pop,

    cash_second_page,

    cash_success_return,

    ebusiness_draw_activity;
}
