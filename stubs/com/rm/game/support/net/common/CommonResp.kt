// Stand-in for the game server client's error answer: no server can be had here.
package com.rm.game.support.net.common

class CommonResp(val code: Int, val msg: String)
