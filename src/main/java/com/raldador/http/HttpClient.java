/*
 * Runs one background thread that takes queued requests in submission order and executes each one
 * outside the queue lock, so senders never wait on network I/O and callbacks run on that thread.
 * Creating an instance starts its thread at once. destroy stops the loop and wakes a waiting
 * thread, and requests still queued at that point are not run.
 */
package com.raldador.http;

import com.raldador.tools.Debug;

import java.util.LinkedList;

public class HttpClient implements Runnable{

	private static HttpClient g_instance;
	private LinkedList<HttpRequest> request_queue = new LinkedList<HttpRequest>();
	private boolean alive = true;

	public HttpClient(){
		alive = true;
		new Thread(this).start();
	}

	public static HttpClient instance(){
		if( g_instance == null ){
			g_instance = new HttpClient();
		}
		return g_instance;
	}

	public void run(){
		HttpRequest req = null;
		while(alive)
		{
			synchronized(request_queue)
			{
				if( request_queue.isEmpty()){
					if( !alive ){
						break;
					}
					try{
						Debug.logd("RACE_HTTP", "等待网络请求");
						// After a wake-up the loop goes round again and rechecks both the queue
						// and alive.
						request_queue.wait();
						Debug.logd("RACE_HTTP", "收到网络请求");
					}catch(Exception e){
						e.printStackTrace();
					}
				}else{
					Debug.logd("RACE_HTTP", "读取队列");
					req = request_queue.peekFirst();
					request_queue.removeFirst();
				}
			}
			if( req != null ){
				Debug.logd("RACE_HTTP", "执行Http请求");
				req.execute();
			}
			req = null;
		}
	}
	
	public void destroy(){
		g_instance = null;
		alive = false;
		synchronized( request_queue ){
			request_queue.notifyAll();
		}
	}

	public void sendHttpResquest( HttpRequest req ){
		synchronized( request_queue ){
			Debug.logd("RACE_HTTP", "提交网络请求");
			request_queue.addLast(req);
			request_queue.notifyAll();
		}
	}
}
