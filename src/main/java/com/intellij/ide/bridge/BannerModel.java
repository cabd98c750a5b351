package com.intellij.ide.bridge;

import com.intellij.ide.common.consent.ConsentData;
import com.intellij.ide.consent.ActionContext;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** The banner's observable model: values published under a field, and the listeners of each field. */
public interface BannerModel {
  ConsentData getModel(long modelId);

  Promise subscribe(StringTable field, long modelId, Consumer listener);

  Promise subscribePair(int connectionId, StringTable guiId, StringTable description, short modelPart, int fieldIndex, Consumer listener);

  void publish(StringTable field, long modelId, Object value);

  Object query(long modelId, StringTable propName);

  Promise mapSubscribe(long modelId, StringTable service, StringTable method, Function callback);

  Promise combineSubscribe(StringTable field, int connectionId, StringTable method, StringTable secondaryField, BiFunction combiner,
                           short modelPart, int fieldIndex);

  /** The context a banner action runs in: where it was started from. */
  default ActionContext createActionContext(long modelId, ActionContext place) {
    return place;
  }
}
