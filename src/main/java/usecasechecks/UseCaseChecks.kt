package usecasechecks

import usecases.UseCase
import usecases.VideoCaptureUseCase

object UseCaseChecks {
    @JvmStatic
    fun isVideoCapture(useCase: UseCase): Boolean = useCase is VideoCaptureUseCase
}
