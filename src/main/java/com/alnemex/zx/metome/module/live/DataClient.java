/*
 * Polls for live data on its own thread. While not paused, it repeatedly runs the runnable for the
 * current work mode, which sleeps and then asks the data manager to request the next batch. Hard
 * mode waits 50 ms between requests and easy mode waits 3000 ms, so polling is fast while batches
 * keep arriving and slow once they stop; EventCenter picks the mode from each response. pause and
 * go flip a flag that is checked every 500 ms, and quit sets both flags and interrupts any sleep.
 */
package com.alnemex.zx.metome.module.live;

// 一个线程从服务器取数据，如果有数据，保证数据库可以读出下一批数据；如果没数据，在有数据更新时再提示有更多数据
// 没有数据的时候询问的时间长，有数据的时候询问时间短
class DataClient extends Thread{
    private LiveTopicDetailDataManager mDataManager;
    private boolean bQuit = false;
    private boolean bPause = false;

    /**
     * These are indices into mWorkRun, and WORK_MODE_NUM is both its length and the upper bound
     * setWorkMode checks.
     */
    static final int WORK_MODE_HARD = 0;
    static final int WORK_MODE_EASY = 1;
    static final int WORK_MODE_NUM = 2;

    private int mWorkMode = WORK_MODE_HARD;
    private Runnable[] mWorkRun = new Runnable[WORK_MODE_NUM];

    public DataClient(LiveTopicDetailDataManager dataManager){
        super();

        mDataManager = dataManager;
        setName("Live Data Client");
        setPriority(Thread.NORM_PRIORITY);

        // Hard mode waits a short 50 ms. If quit interrupts this sleep, the bQuit check keeps the
        // request from being sent.
        mWorkRun[0] = new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (DataClient.this) {
                        DataClient.this.sleep(50);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!bQuit)
                    mDataManager.requestData();
            }
        };

        mWorkRun[1] = new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (DataClient.this) {
                        DataClient.this.sleep(3000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!bQuit)
                    mDataManager.requestData();
            }
        };
    }

    void go(){bPause = false;}
    void pause(){bPause = true;}

    /**
     * Out-of-range or unchanged modes are ignored. Easy mode also drops the thread one step below
     * normal priority, and hard mode restores it. The runnable for the new mode is used on the
     * next loop pass.
     */
    void setWorkMode(int mode){
        if(mode<0 || mode>=WORK_MODE_NUM)
            return;
        if(mWorkMode == mode)
            return;

        if(mode == WORK_MODE_EASY) {
            setPriority(Thread.NORM_PRIORITY - 1);
        }
        else if(mode == WORK_MODE_HARD) {
            setPriority(Thread.NORM_PRIORITY);
        }
        mWorkMode = mode;
    }

    @Override
    public void run() {

        while (!bQuit) {
            // The pause flag is polled every 500 ms rather than signalled, so a resume can take up
            // to half a second to take effect.
            while (bPause) {
                try {
                    synchronized (DataClient.this) {
                        DataClient.this.sleep(500);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Checked again because quit clears bPause, which releases the pause loop, and no
            // request should follow a quit.
            if (bQuit) break;

            mWorkRun[mWorkMode].run();
        }
    }

    public void quit(){
        bQuit = true;
        bPause = false;
        // The interrupt cuts short a pending sleep, so the thread exits without waiting out up to
        // 3000 ms.
        interrupt();
    }
}
