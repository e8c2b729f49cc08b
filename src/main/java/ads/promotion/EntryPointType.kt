/*
 * Names the entry points that can be chosen; the constants carry no data.
 */
package ads.promotion

/**
 * 入口选择
 */
enum class EntryPointType {
    USfakereward,
    USemail,
    CreditCard,
    homebubble,
    videobubble,
    registeremail,
    newemail,
    homepop,
    homefloat;
}
