package cn.jiguang.commons.report;

import com.solretra.zfdcegdky.np.NPStringFog;

// Names shared by DigestUtils and PackageUtils: the three digest algorithms, the digest type names, and the
// SDK's service class names.
final class SharedNames {
    static final String firstAlgorithm = NPStringFog.decode("");
    static final String secondAlgorithm = NPStringFog.decode("");
    static final String thirdAlgorithm = NPStringFog.decode("");
    static final String FIRST_DIGEST_TYPE = NPStringFog.decode("");
    static final String SECOND_DIGEST_TYPE = NPStringFog.decode("");
    static final String THIRD_DIGEST_TYPE = NPStringFog.decode("");
    static final String PUSH_SERVICE = NPStringFog.decode("");
    static final String MESSAGE_SERVICE = NPStringFog.decode("");
    static final String DOWNLOAD_SERVICE = NPStringFog.decode("");
}
