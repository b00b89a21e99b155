/**
 * <p>
 * Title: 时间类
 * </p>
 * <p>
 * 用于精确时间,或间隔
 */
public final class Time {
	public boolean start = true;			// 开始
	public long startTime, currentTime;		// 开始时间 当前时间(手机毫秒数)
	/**
	 * Overshoot past space from the last tick, added back so that ticks do not drift.
	 */
	public long remainder;							// 上次误差
	public int space = 0;							// 间隔

	public Time(int space) {
		this.space = space;
	}

	public final void setSpace(int space) {
		this.space = space;
	}

	/**
	 * 经过时间后为true 否则为false（分脉冲）
	 * @return
	 */
	public final boolean calculatorTime() {
		if (start) {
			startTime = System.currentTimeMillis();
			start = false;
		}
		currentTime = System.currentTimeMillis();
		// 如果超过则为真
		if (currentTime - startTime + remainder >= space) {
			remainder = currentTime - startTime + remainder - space;// 按超时误差
			startTime = currentTime;
			return true;
		} else
			return false;
	}

	public final boolean calculatorSpace() {
		if (start) {
			startTime = System.currentTimeMillis();
			start = false;
		}
		currentTime = System.currentTimeMillis();
		if ((currentTime - startTime) >= space) {
			// Unlike calculatorTime, no overshoot is kept: the next call restarts the full
			// interval.
			reinit();
			return true;
		} else
			return false;
	}

	public final void reinit() {
		startTime = 0;
		currentTime = 0;
		remainder = 0;
		start = true;
	}
}
