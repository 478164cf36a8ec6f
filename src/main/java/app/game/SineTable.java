/*
 * Integer sine over a 256-step turn: the index is folded into the first quadrant of a 65-entry
 * table and mirrored or negated for the other three.
 */
package app.game;

public class SineTable {
	private static final short[] table = {
		0,25,50,75,100,125,150,175,199,224,248,273,297,321,344,368,391,414,437,460,482,504,
	    526,547,568,589,609,629,649,668,687,706,724,741,758,775,791,
	    807,822,837,851,865,878,890,903,914,925,936,946,955,964,972,979,986,993,999,1004,1008,
	    1012,1016,1019,1021,1022,1023, 1024
	};

	public static int sin(int x) {
		x &= 255;
		
		switch((x&0xC0)>>6) {
			case 0: {
				return table[x];
			}
			case 1: {
				return table[128-x];
			}
			case 2: {
				return -table[x-128];
			}
			case 3: {
				return -table[256-x];
			}
		}
		
		return 0;
	}

	public static int cos(int x) {
		// Adding 64 steps, a quarter turn, turns sin into cos.
		return sin(x+64);
	}
}
