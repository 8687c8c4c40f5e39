/*
 * Holds the inputs for one line-item tracking event, which EventReporter reads to build its JSON.
 * Callers chain setters on a builder from newBuilder() and then call build(). The built object
 * keeps that same builder and each getter reads straight from it, so changing the builder after
 * build() changes what the built params return.
 */
package com.tornerel.ads.core.internal.tracker;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;

public class EventParams {

  private EventParamsBuilder builder;

  /**
   * Wraps the given builder by reference and does not copy it, so the params and the builder share
   * every field.
   */
  public EventParams(EventParamsBuilder builder) {
    this.builder = builder;
  }

  /**
   * Only way to get a builder from outside, since the builder's constructor is private; the caller
   * fills it and then calls build().
   */
  public static EventParamsBuilder newBuilder() {
    return new EventParamsBuilder();
  }

  public AdConfigExtra getLineItem() {
    return builder.lineItem;
  }

  public SecondaryLineItem getSecondaryLineItem() {
    return builder.secondaryLineItem;
  }

  public int getEventId() {
    return builder.eventId;
  }

  public int getNetworkEventId() {
    return builder.networkEventId;
  }

  public String getRequestId() {
    return builder.requestId;
  }

  public String getAdRequestId() {
    return builder.adRequestId;
  }

  public AdError getError() {
    return builder.error;
  }

  public long getDuration() {
    return builder.duration;
  }

  public int getFdadc() {
    return builder.fdadc;
  }

  public int getFdadi() {
    return builder.fdadi;
  }

  public int getResultCode() {
    return builder.resultCode;
  }

  /**
   * Never returns null: an unset or null scenario becomes an empty string, so the "sc" key in
   * line-item events is always present.
   */
  public String getScenario() {
    return builder.scenario != null ? builder.scenario : "";
  }

  public static class EventParamsBuilder {

    private AdConfigExtra lineItem;
    private SecondaryLineItem secondaryLineItem;
    private int eventId;
    private int networkEventId;
    private String requestId;
    private String adRequestId;
    private AdError error;
    public long duration;
    private int fdadc;
    /**
     * -1 means no index was set; EventReporter writes "fdadi" only when this is 0 or more and
     * fdadc is positive.
     */
    private int fdadi = -1;
    /**
     * -1 means no explicit result code; EventReporter then derives "res" from the error, or uses 1
     * when there is no error.
     */
    private int resultCode = -1;
    private String scenario;

    private EventParamsBuilder() {
    }

    public EventParamsBuilder setLineItem(AdConfigExtra lineItem) {
      this.lineItem = lineItem;
      return this;
    }

    public EventParamsBuilder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
      this.secondaryLineItem = secondaryLineItem;
      return this;
    }

    public EventParamsBuilder setEventId(int eventId) {
      this.eventId = eventId;
      return this;
    }

    public EventParamsBuilder setNetworkEventId(int networkEventId) {
      this.networkEventId = networkEventId;
      return this;
    }

    public EventParamsBuilder setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    public EventParamsBuilder setAdRequestId(String adRequestId) {
      this.adRequestId = adRequestId;
      return this;
    }

    public EventParamsBuilder setError(AdError error) {
      this.error = error;
      return this;
    }

    public EventParamsBuilder setDuration(long duration) {
      this.duration = duration;
      return this;
    }

    public EventParamsBuilder setFdadc(int fdadc) {
      this.fdadc = fdadc;
      return this;
    }

    public EventParamsBuilder setFdadi(int fdadi) {
      this.fdadi = fdadi;
      return this;
    }

    public EventParamsBuilder setResultCode(int resultCode) {
      this.resultCode = resultCode;
      return this;
    }

    public EventParamsBuilder setScenario(String scenario) {
      this.scenario = scenario;
      return this;
    }

    /**
     * Each call returns a new EventParams around this same builder, so params built from one
     * builder all see the builder's latest values.
     */
    public EventParams build() {
      return new EventParams(this);
    }
  }
}
