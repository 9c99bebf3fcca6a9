package com.obraren.sceneadsdk.base.services;

/**
 * Stand-in for the ad SDK's Tuia module service: makes the Tuia "fox" ad source.
 */
public interface ITuiaAdService {

    Object generateTuiaFoxAdSource();
}
