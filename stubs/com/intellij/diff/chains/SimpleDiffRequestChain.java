// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.diff.chains;

import com.intellij.diff.requests.DiffRequest;

import java.util.List;

/** A chain of given diffs, or of one given request. */
public class SimpleDiffRequestChain implements DiffRequestChain {
  private final List<? extends DiffRequestProducer> producers;
  private final DiffRequest request;

  public SimpleDiffRequestChain(DiffRequest request) {
    this.producers = List.of();
    this.request = request;
  }

  private SimpleDiffRequestChain(List<? extends DiffRequestProducer> producers) {
    this.producers = producers;
    this.request = null;
  }

  public static SimpleDiffRequestChain fromProducers(List<? extends DiffRequestProducer> producers) {
    return new SimpleDiffRequestChain(producers);
  }
}
