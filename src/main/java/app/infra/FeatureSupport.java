package app.infra;

import app.media.Tasks;

import app.media2.CompletableTask;

import app.availability.AvailabilityBase;
import app.availability.Feature;

import app.common.FeatureMap;
import app.common.FeatureMapBuilder;
import app.common.FeatureMapException;

import app.batch.BatchBuilder;
import app.batch.Result;

import app.features.FeatureConstants;

import play.services.bridge.LocationApiClient;
import app.client.RequestBatch;

import app.connection.ConnectionCallbacks;
import app.connection.ConnectionFailedListener;

import app.event.AvailabilityEvent;

import app.request.RequestBuilder;

import app.api.SignInApi;

import app.connection.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;

import java.util.ArrayList;
import java.util.List;

public abstract class FeatureSupport
{
  public static final Feature[] EMPTY_FEATURES = new Feature[0];

  public static final Feature baseFeature = new Feature(NPStringFog.decode(""), 1L);

  public static final FeatureMap featuresByName;
  public static final FeatureMap legacyFeaturesByName;
  static
  {
    Feature firstFeature = new Feature(NPStringFog.decode(""), 1L);
    Feature secondFeature = new Feature(NPStringFog.decode(""), 1L);
    Feature thirdFeature = new Feature(NPStringFog.decode(""), 1L);
    Feature fourthFeature = new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    Feature fifthFeature = new Feature(NPStringFog.decode(""), 1L);
    Feature sixthFeature = new Feature(NPStringFog.decode(""), 1L);
    String sharedKey = NPStringFog.decode("");
    Feature seventhFeature = new Feature(sharedKey, 1L);
    Feature eighthFeature = new Feature(NPStringFog.decode(""), 1L);
    Feature ninthFeature = new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);
    new Feature(NPStringFog.decode(""), 1L);

    FeatureMapBuilder mapBuilder = new FeatureMapBuilder();
    mapBuilder.put(NPStringFog.decode(""), baseFeature);
    mapBuilder.put(NPStringFog.decode(""), firstFeature);
    mapBuilder.put(NPStringFog.decode(""), secondFeature);
    mapBuilder.put(NPStringFog.decode(""), thirdFeature);
    mapBuilder.put(NPStringFog.decode(""), fourthFeature);
    mapBuilder.put(NPStringFog.decode(""), fifthFeature);
    mapBuilder.put(NPStringFog.decode(""), sixthFeature);
    mapBuilder.put(sharedKey, seventhFeature);
    mapBuilder.put(NPStringFog.decode(""), eighthFeature);
    mapBuilder.put(NPStringFog.decode(""), ninthFeature);

    FeatureMapException exception = mapBuilder.error;
    if(exception != null) throw exception.toException();
    featuresByName = FeatureMap.create(mapBuilder.keys, mapBuilder.values, mapBuilder);
    exception = mapBuilder.error;
    if(exception != null) throw exception.toException();

    mapBuilder = new FeatureMapBuilder();
    mapBuilder.put(NPStringFog.decode(""), baseFeature);
    mapBuilder.put(NPStringFog.decode(""), firstFeature);
    mapBuilder.put(NPStringFog.decode(""), secondFeature);
    mapBuilder.put(NPStringFog.decode(""), thirdFeature);
    mapBuilder.put(NPStringFog.decode(""), fourthFeature);
    mapBuilder.put(NPStringFog.decode(""), fifthFeature);
    mapBuilder.put(NPStringFog.decode(""), sixthFeature);
    mapBuilder.put(NPStringFog.decode(""), seventhFeature);
    mapBuilder.put(NPStringFog.decode(""), ninthFeature);

    exception = mapBuilder.error;
    if(exception != null) throw exception.toException();
    legacyFeaturesByName = FeatureMap.create(mapBuilder.keys, mapBuilder.values, mapBuilder);
    exception = mapBuilder.error;
    if(exception != null) throw exception.toException();
  }

  public static void requestFeatures(Context context, List desired)
  {
    long revision = AvailabilityBase.getPackageVersionCode(context);
    if(revision >= 221500000)
    {
      Feature[] requested = resolveFeatures(featuresByName, desired);

      BatchBuilder builder = new BatchBuilder();
      ConfigHolder request = new ConfigHolder(requested, 0);
      ArrayList requests = builder.requests;
      requests.add(request);
      Preconditions.checkNotNullWithMessage(requests, NPStringFog.decode(""));
      Preconditions.checkArgument(!requests.isEmpty(), NPStringFog.decode(""));
      LocationApiClient client = new LocationApiClient(context, LocationApiClient.CLIENT_SETTINGS, ConnectionCallbacks.DEFAULT, ConnectionFailedListener.DEFAULT);
      RequestBatch batch = RequestBatch.of(requests, true);
      CompletableTask task;
      if(batch.requests.isEmpty()) task = Tasks.forResult(new Result(0, false));
      else
      {
        RequestBuilder enqueue = SignInApi.getClient();
        enqueue.features = new Feature[]{FeatureConstants.DEFAULT};
        enqueue.enabled = true;
        enqueue.methodId = 27304;
        enqueue.payload = new AvailabilityEvent(client, batch);
        task = client.enqueue(0, enqueue.build());
      }

      task.onSuccess(new RequestState());
    }
    else
    {
      Intent intent = new Intent();
      intent.setClassName(NPStringFog.decode(""), NPStringFog.decode(""));
      intent.setAction(NPStringFog.decode(""));
      String joined = TextUtils.join(NPStringFog.decode(""), desired);
      intent.putExtra(NPStringFog.decode(""), joined);
      String packageName = context.getApplicationInfo().packageName;
      intent.putExtra(NPStringFog.decode(""), packageName);
      context.sendBroadcast(intent);
    }
  }

  public static Feature[] resolveFeatures(FeatureMap map, List names)
  {
    Feature[] retval = new Feature[names.size()];
    for(int i = 0; i < names.size(); i++)
    {
      retval[i] = (Feature)map.get(names.get(i));
      Preconditions.checkNotNull(retval[i]);
    }
    return retval;
  }

}
