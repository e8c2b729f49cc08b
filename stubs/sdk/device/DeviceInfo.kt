// Stand-in for the offer wall SDK's device id: none until a run sets one.
package sdk.device

object DeviceInfo {
    private var id: String? = null

    fun getId(): String? = id

    fun setId(value: String?) {
        id = value
    }
}
