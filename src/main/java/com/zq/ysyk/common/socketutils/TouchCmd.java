/*
 * The touch command given to RemoteCtrl.SendCmd. cmd takes one of the four constants, and the
 * three-argument constructor leaves x2 and y2 at 0.
 */
package com.zq.ysyk.common.socketutils;

public class TouchCmd {
	public static final int TOUCHDOWN	= 1;
	public static final int TOUCHUP	= 2;
	public static final int TOUCHMOVE = 3;
	public static final int MOVE2XY = 4;

	public int cmd;
	public int x1;
	public int y1;
	public int x2;
	public int y2;

	public TouchCmd(int cmd, int x, int y)
	{
		this.cmd = cmd;
		this.x1 = x;
		this.y1 = y;
	}
	public TouchCmd(int cmd,int x1, int y1, int x2, int y2){

		this.cmd = cmd;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
