/*
 * Maps feature names to Feature descriptors and asks for the named optional modules to be made
 * available. Both immutable maps are built once in the static initializer. The first map has ten
 * entries; the second leaves out eighthFeature. requestFeatures branches on the version from
 * AvailabilityBase.getApkVersion. From 221500000 up, it resolves names against the first map and
 * sends a module install request through ModuleInstallClient. Below that, it sends a broadcast
 * carrying the joined names and the caller's package name.
 */
package app.infra;

import app.availability.AvailabilityBase;

import play.services.bridge.ModuleInstallClient;

import app.event.ModuleInstallCall;

import app.connection.Preconditions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solretra.zfdcegdky.np.NPStringFog;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.internal.base.zav;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public abstract class FeatureSupport
{
  public static final Feature[] EMPTY_FEATURES = new Feature[0];

  /**
   * Every Feature built in this class has version 1. baseFeature is the first entry of both maps.
   */
  public static final Feature baseFeature = new Feature(NPStringFog.decode(""), 1L);

  public static final ImmutableMap featuresByName;
  public static final ImmutableMap legacyFeaturesByName;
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

    ImmutableMap.Builder mapBuilder = ImmutableMap.builder();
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

    // buildOrThrow throws IllegalArgumentException on a duplicate key, so every key added above
    // must be distinct or class initialization fails.
    featuresByName = mapBuilder.buildOrThrow();

    mapBuilder = ImmutableMap.builder();
    mapBuilder.put(NPStringFog.decode(""), baseFeature);
    mapBuilder.put(NPStringFog.decode(""), firstFeature);
    mapBuilder.put(NPStringFog.decode(""), secondFeature);
    mapBuilder.put(NPStringFog.decode(""), thirdFeature);
    mapBuilder.put(NPStringFog.decode(""), fourthFeature);
    mapBuilder.put(NPStringFog.decode(""), fifthFeature);
    mapBuilder.put(NPStringFog.decode(""), sixthFeature);
    mapBuilder.put(NPStringFog.decode(""), seventhFeature);
    mapBuilder.put(NPStringFog.decode(""), ninthFeature);

    // This map holds nine entries: the same descriptors as above, minus eighthFeature.
    legacyFeaturesByName = mapBuilder.buildOrThrow();
  }

  public static void requestFeatures(Context context, List desired)
  {
    long revision = AvailabilityBase.getApkVersion(context);
    // The version threshold picks the path. 221500000 or more uses the module install API;
    // anything lower falls through to the broadcast below.
    if(revision >= 221500000)
    {
      // Any desired name missing from featuresByName fails the null check inside resolveFeatures,
      // so an unknown name stops the request before anything is sent.
      Feature[] requested = resolveFeatures(featuresByName, desired);

      ModuleInstallRequest.Builder builder = new ModuleInstallRequest.Builder();
      OptionalFeatures request = new OptionalFeatures(requested, 0);
      builder.addApi(request);
      List requests = builder.build().getApis();
      // A null or empty API list from the built request throws here, before any client is created.
      Preconditions.checkNotNullWithMessage(requests, NPStringFog.decode(""));
      Preconditions.checkArgument(!requests.isEmpty(), NPStringFog.decode(""));
      ModuleInstallClient client = new ModuleInstallClient(context, ModuleInstallClient.CLIENT_SETTINGS, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
      ApiFeatureRequest batch = n4.ModuleRequests.forApis(requests, true);
      Task task;
      // When forApis leaves no API features to request, the task is completed at once with a
      // prebuilt response and no remote call is made.
      if(batch.getApiFeatures().isEmpty()) task = Tasks.forResult(new ModuleInstallResponse(0, false));
      else
      {
        TaskApiCall.Builder enqueue = TaskApiCall.builder();
        // The remote call declares one required feature, lets missing features be resolved
        // automatically and uses a fixed method key. ModuleInstallCall carries the client and the
        // batch into the call body, and doRead submits it.
        enqueue.setFeatures(new Feature[]{zav.zaa});
        enqueue.setAutoResolveMissingFeatures(true);
        enqueue.setMethodKey(27304);
        enqueue.run(new ModuleInstallCall(client, batch));
        task = client.doRead(enqueue.build());
      }

      // InstallResultListener receives the ModuleInstallResponse when the task succeeds.
      task.addOnSuccessListener(new InstallResultListener());
    }
    else
    {
      Intent intent = new Intent();
      intent.setClassName(NPStringFog.decode(""), NPStringFog.decode(""));
      intent.setAction(NPStringFog.decode(""));
      // The desired names are joined into a single string extra and sent alongside the caller's
      // package name as a second extra.
      String joined = TextUtils.join(NPStringFog.decode(""), desired);
      intent.putExtra(NPStringFog.decode(""), joined);
      String packageName = context.getApplicationInfo().packageName;
      intent.putExtra(NPStringFog.decode(""), packageName);
      context.sendBroadcast(intent);
    }
  }

  /**
   * Looks up each name in order and stores its descriptor at the same index. For names [a, b] the
   * result has length 2, with map.get(a) at 0 and map.get(b) at 1. A name with no entry fails
   * checkNotNull partway through.
   */
  public static Feature[] resolveFeatures(Map map, List names)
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
