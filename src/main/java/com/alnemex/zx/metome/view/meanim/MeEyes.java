/*
 * Names the indices of MeAnimationView's eye animation table used by setEyesGif: 21 expressions in
 * one fixed order, first for the female figure and then repeated for the male one.
 */
package com.alnemex.zx.metome.view.meanim;

public interface MeEyes {
    int FEMALE_ANGRY = 0;
    int FEMALE_CALM = 1;
    int FEMALE_CONFIDENCE = 2;
    int FEMALE_EXCITED = 3;
    int FEMALE_EXPECTED = 4;
    int FEMALE_HAPPY = 5;
    int FEMALE_HATE = 6;
    int FEMALE_HURRY = 7;
    int FEMALE_INCAPABLE = 8;
    int FEMALE_LONELY = 9;
    int FEMALE_LOVE = 10;
    int FEMALE_LOW = 11;
    int FEMALE_PEJORATIVE = 12;
    int FEMALE_PITY = 13;
    int FEMALE_RAGE = 14;
    int FEMALE_SAD = 15;
    int FEMALE_SCARE = 16;
    int FEMALE_SELF_ACCUSATION = 17;
    int FEMALE_SHAME = 18;
    int FEMALE_SURPRISED = 19;
    int FEMALE_TRUST = 20;
    /**
     * Male entries start at 21, so each male index equals its female counterpart plus 21; for
     * example, FEMALE_LOVE 10 becomes MALE_LOVE 31.
     */
    int MALE_ANGRY = 21;
    int MALE_CALM = 22;
    int MALE_CONFIDENCE = 23;
    int MALE_EXCITED = 24;
    int MALE_EXPECTED = 25;
    int MALE_HAPPY = 26;
    int MALE_HATE = 27;
    int MALE_HURRY = 28;
    int MALE_INCAPABLE = 29;
    int MALE_LONELY = 30;
    int MALE_LOVE = 31;
    int MALE_LOW = 32;
    int MALE_PEJORATIVE = 33;
    int MALE_PITY = 34;
    int MALE_RAGE = 35;
    int MALE_SAD = 36;
    int MALE_SCARE = 37;
    int MALE_SELF_ACCUSATION = 38;
    int MALE_SHAME = 39;
    int MALE_SURPRISED = 40;
    int MALE_TRUST = 41;
}
