// Stand-in for a guide-highlight library's position types, known only by obfuscated names.
package j.a.a

class a_2 {
    /** Where the guide's tip goes: c from the left, d from the top. */
    class d_2 {
        var c = 0f
        var d = 0f
    }
}
