package usecases

/** A use case attached to the camera. */
interface UseCase

interface PreviewUseCase : UseCase

interface CaptureUseCase : UseCase

interface AnalysisUseCase : UseCase

interface VideoCaptureUseCase : UseCase
