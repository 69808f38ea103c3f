/*
 * Two POST endpoints take their whole path per call, and encoded = true keeps its slashes
 * unescaped. They differ only in whether the reply maps to BaseResponse or to EncrypteData.
 */
package work;

import com.garvotor.epassbase.bean.BaseResponse;
import com.garvotor.epassbase.bean.EncrypteData;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WorkApiService {

    @POST("{url}")
    Observable<BaseResponse<Object>> postJson(@Path(value = "url", encoded = true) String url, @Body Object biz_content);

    @POST("{url}")
    Observable<EncrypteData> postEncrypted(@Path(value = "url", encoded = true) String url, @Body Object biz_content);

}
