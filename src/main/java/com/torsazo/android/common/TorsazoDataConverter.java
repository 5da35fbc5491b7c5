/*
 * Translates wearable and status types in both directions between the Google Play Services
 * wearable API and the com.torsazo wearable API, using overloaded static convertToGoogle and
 * convertToTorsazo methods. Most conversions to the com.torsazo side hand off to
 * ApiTypeConverter.convert. Several conversions to the Google side return an anonymous adapter
 * instead. The adapter keeps a reference to the com.torsazo object and reads from it each time an
 * accessor is called, so it does not copy the values up front. The result adapters route nested
 * values back through this class's Status, Node and DataItem conversions, and each of those maps
 * null to null. The class holds no state of its own.
 */
package com.torsazo.android.common;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.torsazo.android.wearable.Asset;
import com.torsazo.android.wearable.internal.DataEventParcelable;
import com.torsazo.android.wearable.internal.DataItemParcelable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import mobvoiapi.ApiTypeConverter;

public class TorsazoDataConverter {


  public static PutDataRequest convertToGoogle(com.torsazo.android.wearable.PutDataRequest request) {
    return ApiTypeConverter.convert(request);
  }

  /**
   * Returns null when the request or its URI is null. Otherwise it builds the new request from the
   * URI path alone, because the scheme and authority of the Google URI are not passed to create.
   */
  public static com.torsazo.android.wearable.PutDataRequest convertToTorsazo(PutDataRequest request) {
    com.torsazo.android.wearable.PutDataRequest torsazoRequest = null;
    if (request != null && request.getUri() != null) {
      torsazoRequest = com.torsazo.android.wearable.PutDataRequest.create(request.getUri().getPath());
      torsazoRequest.setData(request.getData());
      // Each asset is converted by convertToTorsazo(Asset), which picks one source per asset. The
      // asset map keys are reused unchanged.
      Iterator<Entry<String, com.google.android.gms.wearable.Asset>> entryItr =
              request.getAssets().entrySet().iterator();
      while (entryItr.hasNext()) {
        Entry<String, com.google.android.gms.wearable.Asset> entry = entryItr.next();
        // A null result here means the Google asset had no bytes, descriptor, URI or digest. The
        // check below then leaves that key out of the new request rather than storing a null
        // asset.
        Asset torsazoAsset = TorsazoDataConverter.convertToTorsazo(entry.getValue());
        // assets that cannot be converted are skipped
        if (torsazoAsset != null) {
          torsazoRequest.putAsset(entry.getKey(), torsazoAsset);
        }
      }
    }
    return torsazoRequest;
  }

  public static com.torsazo.android.wearable.DataItemAsset convertToTorsazo(final DataItemAsset googlePlayServiceItem) {
    return ApiTypeConverter.convert(googlePlayServiceItem);
  }

  public static DataItemAsset convertToGoogle(final com.torsazo.android.wearable.DataItemAsset torsazoGItem) {
    return ApiTypeConverter.convert(torsazoGItem);
  }


  /**
   * Picks one source in a fixed priority: inline bytes, then file descriptor, then URI, then
   * digest reference. For example, an asset holding both bytes and a digest becomes a byte asset,
   * and its digest is dropped. Returns null when none of the four is set. Throws
   * NullPointerException if paramAsset itself is null, since getData is called on it first.
   */
  public static Asset convertToTorsazo(com.google.android.gms.wearable.Asset paramAsset) {
    if (paramAsset.getData() != null) {
      return Asset.createFromBytes(paramAsset.getData());
    }
    if (paramAsset.getFd() != null) {
      return Asset.createFromFd(paramAsset.getFd());
    }
    if (paramAsset.getUri() != null) {
      return Asset.createFromUri(paramAsset.getUri());
    }
    if (paramAsset.getDigest() != null) {
      return Asset.createFromRef(paramAsset.getDigest());
    }
    return null;
  }

  public static com.google.android.gms.wearable.Asset convertToGoogle(Asset paramAsset) {
    return ApiTypeConverter.convert(paramAsset);
  }


  /**
   * Null maps to null. Otherwise only the error code and resolution are carried into a new Google
   * ConnectionResult.
   */
  public static com.google.android.gms.common.ConnectionResult convertToGoogle(final com.torsazo.android.common.ConnectionResult torsazoGoogle) {
    com.google.android.gms.common.ConnectionResult connectionResult = null;
    if (torsazoGoogle != null) {
      connectionResult = new com.google.android.gms.common.ConnectionResult(torsazoGoogle.getErrorCode(), torsazoGoogle.getResolution());
    }
    return connectionResult;
  }

  public static com.torsazo.android.common.ConnectionResult convertToTorsazo(
          com.google.android.gms.common.ConnectionResult paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }


  /**
   * Null maps to null. Because of this, the status accessor of each result adapter below returns
   * null, instead of throwing, when the wrapped result has no status. Otherwise the code, message
   * and resolution are copied into a new Status.
   */
  public static com.google.android.gms.common.api.Status convertToGoogle(final com.torsazo.android.common.api.Status result) {
    com.google.android.gms.common.api.Status status = null;
    if (result != null) {
      status =  new Status(result.getStatusCode(), result.getStatusMessage(), result.getResolution());
    }
    return status;
  }

  public static com.torsazo.android.common.api.Status convertToTorsazo(
          com.google.android.gms.common.api.Status paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }


  /**
   * Returns an adapter rather than a copy. Display name, id and nearby flag are read from the
   * wrapped node each time a(), b() or c() is called.
   */
  public static com.google.android.gms.wearable.Node convertToGoogle(final com.torsazo.android.wearable.Node torsazoNode) {
    return torsazoNode == null ? null : new Node() {

      final com.torsazo.android.wearable.Node node = torsazoNode;

      @Override
      public String a() {
        return node.getDisplayName();
      }

      @Override
      public String b() {
        return node.getId();
      }

      @Override
      public boolean c() {
        return node.isNearby();
      }
    };
  }

  public static com.torsazo.android.wearable.Node convertToTorsazo(com.google.android.gms.wearable.Node paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }


  /**
   * Uses the same live-delegation pattern as the node adapter. Data, path, request id and source
   * node id come from the wrapped event on every call, so later changes to the event show through.
   */
  public static com.google.android.gms.wearable.MessageEvent convertToGoogle(final com.torsazo.android.wearable.MessageEvent torsazoNode) {
    return torsazoNode == null ? null : new MessageEvent() {

      final com.torsazo.android.wearable.MessageEvent event = torsazoNode;

      @Override
      public byte[] a() {
        return event.getData();
      }

      @Override
      public String b() {
        return event.getPath();
      }

      @Override
      public int c() {
        return event.getRequestId();
      }

      @Override
      public String d() {
        return event.getSourceNodeId();
      }
    };
  }


  public static com.torsazo.android.wearable.MessageEvent convertToTorsazo(com.google.android.gms.wearable.MessageEvent paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  /**
   * The adapter converts the status and the node list anew on each call, so repeated calls return
   * different but equal-content objects.
   */
  public static com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult convertToGoogle(final com.torsazo.android.wearable.NodeApi.GetConnectedNodesResult torsazoNode) {
    return torsazoNode == null ? null : new NodeApi.GetConnectedNodesResult() {

      final com.torsazo.android.wearable.NodeApi.GetConnectedNodesResult result = torsazoNode;

      @Override
      public com.google.android.gms.common.api.Status a() {
        return TorsazoDataConverter.convertToGoogle(result.getStatus());
      }

      @Override
      public List<Node> b() {
        // A null node list stays null rather than becoming empty. Otherwise a fresh list of node
        // adapters is built on each call. A null element turns into a null entry, because
        // convertToGoogle(Node) maps null to null.
        List<Node> nodes = null;
        if (result.getNodes() != null) {
          nodes = new ArrayList<>();
          for (com.torsazo.android.wearable.Node node : result.getNodes()) {
            nodes.add(TorsazoDataConverter.convertToGoogle(node));
          }
        }
        return nodes;
      }
    };
  }

  public static com.torsazo.android.wearable.NodeApi.GetConnectedNodesResult convertToTorsazo(
          com.google.android.gms.wearable.NodeApi.GetConnectedNodesResult paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  public static com.google.android.gms.wearable.NodeApi.GetLocalNodeResult convertToGoogle(final com.torsazo.android.wearable.NodeApi.GetLocalNodeResult torsazoNode) {
    return torsazoNode == null ? null : new NodeApi.GetLocalNodeResult() {

      final com.torsazo.android.wearable.NodeApi.GetLocalNodeResult result = torsazoNode;

      @Override
      public com.google.android.gms.common.api.Status a() {
        return TorsazoDataConverter.convertToGoogle(result.getStatus());
      }

      @Override
      public Node b() {
        // Wraps the local node again on each call. When the wrapped result has no node, this
        // returns null.
        return TorsazoDataConverter.convertToGoogle(result.getNode());
      }
    };
  }

  public static com.torsazo.android.wearable.NodeApi.GetLocalNodeResult convertToTorsazo(
          com.google.android.gms.wearable.NodeApi.GetLocalNodeResult paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  public static com.google.android.gms.wearable.MessageApi.SendMessageResult convertToGoogle(final com.torsazo.android.wearable.MessageApi.SendMessageResult torsazoNode) {
    return torsazoNode == null ? null : new MessageApi.SendMessageResult() {

      final com.torsazo.android.wearable.MessageApi.SendMessageResult result = torsazoNode;

      @Override
      public com.google.android.gms.common.api.Status a() {
        return TorsazoDataConverter.convertToGoogle(result.getStatus());
      }

      @Override
      public int b() {
        // The request id is read from the wrapped result on every call, not captured when the
        // adapter is created.
        return result.getRequestId();
      }
    };
  }

  public static com.torsazo.android.wearable.MessageApi.SendMessageResult convertToTorsazo(
          com.google.android.gms.wearable.MessageApi.SendMessageResult paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  /**
   * Unlike the other adapters, this one captures the data bytes once, when it is created.
   * Validity, URI and assets are still read from the wrapped item on each call.
   */
  public static com.google.android.gms.wearable.DataItem convertToGoogle(final com.torsazo.android.wearable.DataItem torsazoNode) {
    return torsazoNode == null ? null : new DataItem() {

      final com.torsazo.android.wearable.DataItem item = torsazoNode;

      // Snapshot of the item's data taken at construction. The setter a(byte[]) replaces only this
      // field, so data set through the adapter is never written back to the wrapped item.
      private byte[] data = item.getData();

      @Override
      public boolean a() {
        return item.isDataValid();
      }

      @Override
      public DataItem b() {
        // Returns the adapter itself. f() below reaches the same object through this method.
        return this;
      }

      @Override
      public byte[] d() {
        return data;
      }

      @Override
      public DataItem a(byte[] data) {
        this.data = data;
        return this;
      }

      @Override
      public Uri c() {
        return item.getUri();
      }

      @Override
      public Map<String, DataItemAsset> e() {
        // Builds a new HashMap on each call from the wrapped item's assets. Each value is cast to
        // the com.torsazo DataItemAsset type, so a value of any other type throws
        // ClassCastException. A null asset map on the item throws NullPointerException.
        Map<String, DataItemAsset> map = new HashMap<>();
        for (String key : item.getAssets().keySet()) {
          map.put(key, TorsazoDataConverter.convertToGoogle(
                  (com.torsazo.android.wearable.DataItemAsset) item.getAssets().get(key)));
        }

        return map;
      }

      @Override
      public Object f() {
        return b();
      }

    };

  }

  public static DataItemParcelable convertToTorsazo(
          com.google.android.gms.wearable.DataItem paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  public static com.google.android.gms.wearable.DataEvent convertToGoogle(final com.torsazo.android.wearable.DataEvent torsazoNode) {
    // Validity and type are read from the wrapped event on each call.
    return torsazoNode == null ? null : new DataEvent() {

      final com.torsazo.android.wearable.DataEvent event = torsazoNode;

      @Override
      public DataEvent a() {
        return this;
      }

      @Override
      public boolean b() {
        return event.isDataValid();
      }

      @Override
      public DataItem c() {
        // Builds a new DataItem adapter every time it is called, so two calls never return the
        // same object. Each new adapter takes its own data snapshot.
        return TorsazoDataConverter.convertToGoogle(event.getDataItem());
      }

      @Override
      public int d() {
        return event.getType();
      }

      @Override
      public Object e() {
        // Returns the adapter itself, by way of a().
        return a();
      }
    };
  }

  public static DataEventParcelable convertToTorsazo(
          com.google.android.gms.wearable.DataEvent paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  public static com.google.android.gms.wearable.DataApi.DataItemResult convertToGoogle(final com.torsazo.android.wearable.DataApi.DataItemResult torsazoNode) {
    return torsazoNode == null ? null : new DataApi.DataItemResult() {

      final com.torsazo.android.wearable.DataApi.DataItemResult result = torsazoNode;

      @Override
      public com.google.android.gms.common.api.Status a() {
        return TorsazoDataConverter.convertToGoogle(result.getStatus());
      }

      @Override
      public DataItem b() {
        // Wraps the item on each call, so a null data item in the wrapped result comes back as
        // null.
        return TorsazoDataConverter.convertToGoogle(result.getDataItem());
      }
    };
  }

  public static com.torsazo.android.wearable.DataApi.DataItemResult convertToTorsazo(
          com.google.android.gms.wearable.DataApi.DataItemResult paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  public static com.google.android.gms.wearable.DataApi.DeleteDataItemsResult convertToGoogle(final com.torsazo.android.wearable.DataApi.DeleteDataItemsResult torsazoNode) {
    return torsazoNode == null ? null : new DataApi.DeleteDataItemsResult() {

      final com.torsazo.android.wearable.DataApi.DeleteDataItemsResult result = torsazoNode;

      @Override
      public com.google.android.gms.common.api.Status a() {
        return TorsazoDataConverter.convertToGoogle(result.getStatus());
      }

      @Override
      public int b() {
        // The deleted count is read from the wrapped result on every call.
        return result.getNumDeleted();
      }
    };
  }

  public static com.torsazo.android.wearable.DataApi.DeleteDataItemsResult convertToTorsazo(
          com.google.android.gms.wearable.DataApi.DeleteDataItemsResult paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  public static com.google.android.gms.wearable.DataApi.GetFdForAssetResult convertToGoogle(final com.torsazo.android.wearable.DataApi.GetFdForAssetResult torsazoNode) {
    return torsazoNode == null ? null : new DataApi.GetFdForAssetResult() {

      final com.torsazo.android.wearable.DataApi.GetFdForAssetResult result = torsazoNode;

      @Override
      public void a() {
        // Forwards release to the wrapped result. The descriptor from c() and the stream from d()
        // come straight from that same wrapped result, so releasing here affects the objects they
        // returned.
        result.release();
      }

      @Override
      public com.google.android.gms.common.api.Status b() {
        return TorsazoDataConverter.convertToGoogle(result.getStatus());
      }

      @Override
      public ParcelFileDescriptor c() {
        return result.getFd();
      }

      @Override
      public InputStream d() {
        return result.getInputStream();
      }
    };
  }

  public static com.torsazo.android.wearable.DataApi.GetFdForAssetResult convertToTorsazo(
          com.google.android.gms.wearable.DataApi.GetFdForAssetResult paramGoogle) {
    return ApiTypeConverter.convert(paramGoogle);
  }

  /**
   * Round-trips through a Bundle, so only values a Bundle can hold survive. Throws if torsazoMap is
   * null.
   */
  public static com.google.android.gms.wearable.DataMap convertToGoogle(final com.torsazo.android.wearable.DataMap torsazoMap) {
    return DataMap.fromBundle(torsazoMap.toBundle());
  }

  public static com.torsazo.android.wearable.DataMap convertToTorsazo(
          com.google.android.gms.wearable.DataMap paramGoogle) {
    // Uses the same Bundle round trip as the reverse direction. Only values a Bundle can hold are
    // kept, and a null paramGoogle throws.
    return com.torsazo.android.wearable.DataMap.fromBundle(paramGoogle.toBundle());
  }

  public static PutDataMapRequest convertToGoogle(final com.torsazo.android.wearable.PutDataMapRequest torsazoMap) {
    // Only the URI path is used to create the new request. The entries are then copied in with
    // putAll after the Bundle round trip. A null request, URI or data map throws instead of
    // returning null.
    PutDataMapRequest rtn = PutDataMapRequest.create(torsazoMap.getUri().getPath());
    rtn.getDataMap().putAll(convertToGoogle(torsazoMap.getDataMap()));
    return rtn;
  }

  public static com.torsazo.android.wearable.PutDataMapRequest convertToTorsazo(
          PutDataMapRequest paramGoogle) {
    // Mirrors the conversion above in the other direction: the path is taken from the Google URI,
    // and the entries pass through a Bundle before putAll. Any null along that chain throws
    // NullPointerException.
    com.torsazo.android.wearable.PutDataMapRequest rtn = com.torsazo.android.wearable.PutDataMapRequest.create(paramGoogle.getUri().getPath());
    rtn.getDataMap().putAll(convertToTorsazo(paramGoogle.getDataMap()));
    return rtn;
  }
}
