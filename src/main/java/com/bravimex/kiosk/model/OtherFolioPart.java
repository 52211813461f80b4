package com.bravimex.kiosk.model;

import com.bravimex.kiosk.signal.SignalFactory;

import javax.inject.Inject;

/**
 * Named by ApplicationModule only. It is among the module's static injections, and Dagger refuses
 * a static injection class without a static injection point.
 */
public class OtherFolioPart {
    @Inject static SignalFactory _signalFactory;
}
