/*
 * Analytics event kinds; the only one marks a successful email bind.
 */
package app.ads.core.promotion

enum class TrackingEvent {
    StepGo_emailbind_success
}
