package com.alnemex.zx.metome.view.meanim;

/**
 * Female 0..2, then male 3..5; no code here reads these values.
 */
public interface MeHead {
    int FEMALE_YOUTH = 0;//女青年
    int FEMALE_MIDLIFE = 1;//女中年
    int FEMALE_OLDAGE = 2;//女老年

    int MALE_YOUTH = 3;//男青年
    int MALE_MIDLIFE = 4;//男中年
    int MALE_OLDAGE = 5;//男老年

}
