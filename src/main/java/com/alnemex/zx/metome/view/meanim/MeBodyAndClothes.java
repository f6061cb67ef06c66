package com.alnemex.zx.metome.view.meanim;

/**
 * Ordered with female first, 0..2, then male, 3..5.
 */
public interface MeBodyAndClothes {
    int FEMALE_HOME = 0;//女家居内衣
    int FEMALE_WORKING = 1;//女工作服
    int FEMALE_COMMUNICATE = 2;//女交流

    int MALE_HOME = 3;//男家居内衣
    int MALE_WORKING = 4;//男工作服
    int MALE_COMMUNICATE = 5;//男交流


}
