/*
 * Names five promotion placements, spelled exactly as declared.
 */
package ads.promotion

enum class PromoPlacement {
    CreditCard, homebubble, videobubble, homepop, homefloat
}
