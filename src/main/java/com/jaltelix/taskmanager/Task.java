package com.jaltelix.taskmanager;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stopping and pausing are cooperative: stop and suspend only set currentState, and start must
 * call checkPoint to act on it.
 */
public abstract class Task {

	// Task의 상태를 나타냄.
	protected enum STATE {
		INIT, // 가장 초기 상태.
		RUNNING, // 실제 수행 중
		SUSPEND, // 중지 되었을 때
		WAIT_FOR_STOP // stop()이 호출되어 중지를 기다리는 상태
	}

	// 테스크의 현재 상태를 나타내는 변수
	protected STATE currentState;

	// 중지 되었을 때 다시 복귀를 위해 필요한 락.
	private Lock resumeLock = new ReentrantLock();

	// 중지 되었을 때 다시 복귀를 위해 필요한 컨디션 변수.
	private Condition resumeCondition = resumeLock.newCondition();

	// 테스크의 고유 ID
	protected String ID;

	// 테스크의 이름
	protected String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getID() {
		return this.ID;
	}

	protected void errorOccured() {
	};

	/*
	 * 테스크가 실질적으로 수행될 때 호출되는 메소드이다. 해당 메소드가 return될 때까지 테스크는 수행된다. 만일 쉬고 있
	 * 던 경우(stop이 호출된 경우) 해당 테스크의 수행 시작전에 꼭 상태를 확인하여 stop상태인지 검사해야 한다.
	 */
	public abstract String start() throws StopException;

	/*
	 * 테스크를 중지할 때 호출되는 메소드이다. 해당 메소드는 호출하였다고 해서 바로 멈추는 것은 아니며 각 테스크 구현시
	 * runningToStop() 메소드를 구현해서 running이 stop 상태로 변경이 되는 시점을 체크해야 한다.
	 */
	public void stop() {
		// Takes effect only at the next checkPoint, which calls runningToStop and then throws
		// StopException.
		this.currentState = STATE.WAIT_FOR_STOP;
	}

	/*
	 * 테스크를 잠시 쉬게할 때 호출되는 메소드이다. 해당 메소드를 호출하면 바로 쉬게되며 resume()메소드가 호출되어야지만 수
	 * 행이 된다.
	 */
	public final void suspend() {
		this.currentState = STATE.SUSPEND;
	}

	/* suspend() 메소드에 의해 쉬게 되는 테스크의 수행을 다시 시작하는 메소드이다. */
	public final void resume() {
		resumeLock.lock();
		try {
			// set under the lock, before the signal, so a checkPoint about to wait sees it
			this.currentState = STATE.RUNNING;
			// Wakes every thread parked in checkPoint; each returns without rechecking
			// currentState.
			resumeCondition.signalAll();
		} finally {
			resumeLock.unlock();
		}
	}

	/*
	 * 테스크 중지 시 가장 마지막에 호출되는 메소드이다. 해당 태스크가 현재 점유하고 있던 로봇의 자원을 해지 하는 작업등을 명시해야
	 * 한다.
	 */
	public abstract void runningToStop();

	/*
	 * 테스크 구현 시 수행 로직 안에 checkPoint() 메소드를 넣어줌으로써 태스크의 상태를 체크한다. this.currentState
	 * 가 WAIT_FOR_STOP인 경우 StopException을 발생 시킴. SUSPEND인 경우 resumeCondition을
	 * await()한다.
	 */
	protected final void checkPoint() throws StopException {
		if (this.currentState == STATE.WAIT_FOR_STOP) {
			runningToStop();

			throw new StopException();
		} else if (this.currentState == STATE.SUSPEND) {
			// Blocks until resume is called. An interrupt is only printed, and checkPoint then
			// returns.
			resumeLock.lock();
			try {
				// a resume since the check above has already set RUNNING
				if (this.currentState == STATE.SUSPEND)
					resumeCondition.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				resumeLock.unlock();
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("========= TASK INFORMATION ==================\n");
		sb.append("TASK ID[").append(getID()).append("]\n");
		sb.append("TASK NAME[").append(getName()).append("]\n");
		sb.append("=============================================\n");
		return sb.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Task) {
			Task t = (Task) obj;
			// Tasks are equal when ID and name both match. A null ID or name on this task throws
			// NullPointerException.
			if (this.ID.equals(t.ID) && this.name.equals(t.name)) {
				return true;
			}
		}

		// Otherwise falls back to identity comparison.
		return super.equals(obj);
	}

}
